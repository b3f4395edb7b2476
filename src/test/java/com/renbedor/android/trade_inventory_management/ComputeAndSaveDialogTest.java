package com.renbedor.android.trade_inventory_management;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.StartedServices;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Compute & save from the trade inventory menu saves the computation and uploads it. */
@RunWith(RobolectricTestRunner.class)
public class ComputeAndSaveDialogTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void computationIsSavedAndUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        TIMMain tim = TIMMainTest.open(main);

        // menu → Compute and save: every product page is computed by the server and saved
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.txt_compute_and_save_btn).performClick();
        settle(() -> main.getSupportFragmentManager().findFragmentByTag(ComputeAndSaveDialog.Companion.getTag()) != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(ComputeAndSaveDialog.Companion.getTag())).getDialog();
        View confirm = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        settle(() -> confirm.getVisibility() == View.VISIBLE);

        SQLiteDatabase db = RenbedorDatabase.getInstance(main).getReadableDatabase();
        String uniqueId;
        try (Cursor c = db.rawQuery("SELECT computation_unique_id, branch_code, next_ogv_number_of_days, order_to_delivery_lead_time_in_days FROM tim_so_information", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            uniqueId = c.getString(0);
            assertEquals("BR-1001-01 7 2", c.getString(1) + " " + c.getInt(2) + " " + c.getInt(3));
        }
        try (Cursor c = db.rawQuery("SELECT product_code, suggested_order, average_daily_offtake FROM tim_so_items WHERE timsoi_computation_unique_id = ? ORDER BY product_code", new String[]{uniqueId})) {
            assertEquals(9, c.getCount());
            c.moveToFirst();
            // weekly offtake 21 × (7 + 5 + 2) / 7 − 12 on hand − 6 in + 0 out
            assertEquals("P-1001 24.0 3.0", c.getString(0) + " " + c.getDouble(1) + " " + c.getDouble(2));
            c.moveToNext();
            assertEquals("P-1002 2.0 2.0", c.getString(0) + " " + c.getDouble(1) + " " + c.getDouble(2));
            c.moveToNext();
            // no inventory or transfer record on the selected date: the whole target, 7 × 14 / 7
            assertEquals("P-1003 14.0 1.0", c.getString(0) + " " + c.getDouble(1) + " " + c.getDouble(2));
        }

        // Yes → quick upload of this computation
        confirm.performClick();
        settle(() -> true);
        StartedServices.run();
        List<String> uploads = server.received("UploadTimComputeAndSaved");
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0), uploads.get(0).contains(uniqueId) && uploads.get(0).contains("P-1002"));
        try (Cursor c = db.rawQuery("SELECT upload FROM tim_so_information WHERE computation_unique_id = ?", new String[]{uniqueId})) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
    }

    @Test
    public void biggestUnitSuggestedOrderTakesTransfersInTheSmallestUnit() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        TIMMain tim = TIMMainTest.open(main);

        // UNIT header twice: none → smallest → biggest unit
        for (int i = 0; i < 2; i++) {
            Taps.find(tim.getView(), TextView.class, t -> "   UNIT   ".contentEquals(t.getText())).get(0).performClick();
            settle(() -> !tim.mProductDataRequestersIsRunning);
        }
        assertEquals(1, tim.selectedDefaultUom);

        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_compute_and_save_btn).performClick();
        settle(() -> main.getSupportFragmentManager().findFragmentByTag(ComputeAndSaveDialog.Companion.getTag()) != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(ComputeAndSaveDialog.Companion.getTag())).getDialog();
        settle(() -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() == View.VISIBLE);

        // P-1001: (21 × (7 + 5 + 2) / 7 − 12 on hand − 6 in + 0 out) PC = 24 PC, in CS of 24 = 1
        List<List<String>> rows = Taps.rows("SELECT uom, suggested_order FROM tim_so_items WHERE product_code = 'P-1001'");
        assertEquals(1, rows.size());
        assertEquals("CS", rows.get(0).get(0));
        assertEquals(1.0, Double.parseDouble(rows.get(0).get(1)), 1e-9);
    }

    /** Compute and save open when the system re-creates the screen: the shell stays, the dialog closes. */
    @Test
    public void computeAndSaveClosesWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        TIMMainTest.open(main);
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_compute_and_save_btn).performClick();
        settle(() -> main.getSupportFragmentManager().findFragmentByTag(ComputeAndSaveDialog.Companion.getTag()) != null);

        ActivityController<MainActivity> shell = ReflectionHelpers.getField(shadowOf(main), "controller");
        shell.recreate(); // e.g. the phone turned, or the process restored
        settle(() -> true);
        assertNotNull(shell.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView());
        assertTrue(shell.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ComputeAndSaveDialog));
    }
}
