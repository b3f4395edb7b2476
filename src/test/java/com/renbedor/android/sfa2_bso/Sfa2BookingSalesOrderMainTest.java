package com.renbedor.android.sfa2_bso;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.StartedServices;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A booking sales order taken through its three steps to the finalize screen, which saves it; then uploaded. */
@RunWith(RobolectricTestRunner.class)
public class Sfa2BookingSalesOrderMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Rule
    public org.junit.rules.TemporaryFolder prints = new org.junit.rules.TemporaryFolder();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
        System.setProperty("renbedor.print.dir", prints.getRoot().getPath());
    }

    /** Taps the quantity field of a product's unit, keys the digits on the calculator it opens and taps OK. */
    public static void order(Fragment host, int listId, String itemCode, String uom, int... digits) throws InterruptedException {
        FragmentManager calcManager = host.getParentFragmentManager();
        RecyclerView list = host.getView().findViewById(listId);
        settle(() -> list.getAdapter().getItemCount() > 1);
        for (int i = 0; host.getView().findViewWithTag(itemCode + uom) == null; i++) {
            assertTrue("no row " + itemCode, i < list.getAdapter().getItemCount());
            list.scrollToPosition(i);
            settle(() -> true);
        }
        host.getView().findViewWithTag(itemCode + uom).performClick();
        settle(() -> calcManager.findFragmentByTag("CAL") != null);
        DialogFragment calc = (DialogFragment) calcManager.findFragmentByTag("CAL");
        for (int id : digits) calc.getDialog().findViewById(id).performClick();
        calc.getDialog().findViewById(R.id.btn_ok).performClick();
        settle(() -> true);
    }

    /** The first text field under v. */
    static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText found = editText(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    @Test
    public void orderIsSavedOnFinalizeAndUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment bso = SignedInDevice.open(main, "Booking Sales Order");
        assertTrue(bso instanceof Sfa2BookingSalesOrderMain);
        View root = bso.getView();
        ((TabLayout) root.findViewById(R.id.tabLayout)).getTabAt(2).select();
        settle(() -> true);
        Fragment all = bso.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.renbedor.android.sfa2_bso.fragment.Sfa2BsoAllFragment).findFirst().get();
        order(all, R.id.recyclerView, "P-1002", "PC", R.id.btn_5);

        ((EditText) root.findViewById(R.id.po_text)).setText("500001");
        root.findViewById(R.id.rdd_text).performClick();
        settle(() -> true);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        root.findViewById(R.id.btn_submit).performClick();
        settle(() -> true);

        Sfa2BsoCrossUpSellActivity crossUpSell = next(main, Sfa2BsoCrossUpSellActivity.class);
        settle(() -> true);
        crossUpSell.findViewById(R.id.btn_review).performClick();
        settle(() -> true);
        Sfa2BsoOrderBreakdownActivity breakdown = next(crossUpSell, Sfa2BsoOrderBreakdownActivity.class);
        settle(() -> true);
        breakdown.findViewById(R.id.btn_audience_name).performClick();
        AlertDialog audience = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(audience.getWindow().getDecorView()).setText("Lorna Reyes");
        audience.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        breakdown.findViewById(R.id.btn_finalize).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        Sfa2BsoFinalizeActivity finalize = next(breakdown, Sfa2BsoFinalizeActivity.class);
        settle(() -> finalize.getSupportFragmentManager().findFragmentByTag("Dialog Notification") != null);

        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT o.branch_code, o.po_number, o.delivery_date, o.tab_user_name, i.item_code, i.unit, i.no_of_order, o.sub_w_tax_total "
                        + "FROM booking_account_order_informations o JOIN booking_account_order_items i ON i.system_id = o.system_id", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("BR-1001-01", c.getString(0));
            assertEquals("500001", c.getString(1));
            assertEquals(com.renbedor.android.util.DateTimeUtils.getDate(), c.getString(2));
            assertEquals("Lorna Reyes", c.getString(3));
            assertEquals("P-1002", c.getString(4));
            assertEquals("PC", c.getString(5));
            assertEquals(5, c.getInt(6));
            assertEquals(100.8, c.getDouble(7), 0.001);
        }

        // Print → preview → select the printer → Print: the receipt's footer counts the line with sales
        finalize.findViewById(R.id.btn_print).performClick();
        settle(() -> true);
        android.app.Dialog preview = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.btn_select_printer).performClick();
        preview.findViewById(R.id.btn_print).performClick();
        settle(() -> true);
        String receipt = java.nio.file.Files.readString(prints.getRoot().listFiles()[0].toPath());
        assertTrue(receipt, receipt.contains("Number of lines with sales : 1"));
        preview.findViewById(R.id.btn_exit).performClick();
        settle(() -> true);

        finalize.findViewById(R.id.btn_quick_upload).performClick();
        settle(() -> true);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        StartedServices.run();
        List<String> sent = server.received("UploadBookingAccountOrderForm/uploadBookingTransactions");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).contains("500001"));
        assertTrue(sent.get(0).contains("P-1002"));
    }
}
