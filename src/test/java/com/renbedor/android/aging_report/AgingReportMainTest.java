package com.renbedor.android.aging_report;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The visited account's aging, with a reason for an overdue bucket saved on the device and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class AgingReportMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void visitedAccountsAgingIsShownAndAReasonIsSaved() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        Fragment aging = SignedInDevice.open(main, "Aging Report");
        assertTrue(aging instanceof AgingReportMain);
        View root = aging.getView();
        // the account's aging loads off the main thread
        settle(() -> ((TextView) root.findViewById(R.id.text_account_code)).getText().length() > 0);

        assertEquals("ACC-1002", ((TextView) root.findViewById(R.id.text_account_code)).getText().toString());
        assertEquals("2950.00", ((TextView) root.findViewById(R.id.text_total_ar_amount)).getText().toString());
        assertEquals("250.00", ((TextView) root.findViewById(R.id.text_amount_91_over)).getText().toString());

        ((CheckBox) root.findViewById(R.id.chk_amount_91_over)).performClick();
        ((EditText) root.findViewById(R.id.input_reason)).setText("Store renovation");
        ((EditText) root.findViewById(R.id.input_remarks)).setText("Pays next week");
        root.findViewById(R.id.button_save).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);

        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT aging_unique_id, selected_aging, reason, remarks FROM aging_report_remarks", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("AG-1002", c.getString(0));
            assertEquals("[\"Amount 91 - Over\"]", c.getString(1));
            assertEquals("Store renovation", c.getString(2));
            assertEquals("Pays next week", c.getString(3));
        }
        assertEquals(View.GONE, root.findViewById(R.id.button_save).getVisibility());

        // the sync sends it; the server echoes its aging id and the row is marked uploaded
        Taps.sync(main);
        assertEquals("[[AG-1002, 1]]", Taps.rows("SELECT aging_unique_id, uploaded FROM aging_report_remarks").toString());
    }
}
