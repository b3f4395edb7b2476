package com.renbedor.android.vaof_new_layout;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.Taps;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.VaofFinalizeActivity;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** An order keyed in the new-layout van order form, finalized through the van finalize screen. */
@RunWith(RobolectricTestRunner.class)
public class VaofMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    /** Orders one unit (the calculator's first UOM) of a product in Van Order and saves it through the finalize screen. */
    public static VaofFinalizeActivity sellOneCase(MainActivity main, String itemCode) throws Exception {
        return sell(main, itemCode, "1");
    }

    /** As sellOneCase, keying this quantity into the calculator. */
    public static VaofFinalizeActivity sell(MainActivity main, String itemCode, String qty) throws Exception {
        Fragment vaof = SignedInDevice.open(main, "Van Order");
        assertTrue(vaof instanceof VaofMain);
        RecyclerView list = vaof.getView().findViewById(R.id.rv_products);
        settle(() -> list.getAdapter().getItemCount() > 1);
        row(list, itemCode).findViewById(R.id.input_order).performClick();
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("CAL") != null);
        DialogFragment calc = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CAL");
        for (char d : qty.toCharArray()) {
            calc.getDialog().findViewById(main.getResources().getIdentifier("btn_" + d, "id", main.getPackageName())).performClick();
        }
        calc.getDialog().findViewById(R.id.btn_ok).performClick();
        settle(() -> true);

        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_finalize).performClick();
        settle(() -> true);

        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VaofFinalizeActivity.class.getName(), started.getComponent().getClassName());
        VaofFinalizeActivity finalize = Robolectric.buildActivity(VaofFinalizeActivity.class, started).setup().get();
        ((EditText) finalize.findViewById(R.id.input_po_number)).setText("500003");
        ((EditText) finalize.findViewById(R.id.input_si_number)).setText("100003");
        ((EditText) finalize.findViewById(R.id.input_customer_name)).setText("Lorna Reyes");
        finalize.findViewById(R.id.btn_save).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> finalize.mDataSaved);
        return finalize;
    }

    @Test
    public void orderIsFinalizedAsAVanTransaction() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        sellOneCase(main, "P-1004");
        // the per-product discount DSC-001 (5.00 off each case of P-1004) applies
        List<List<String>> discount = Taps.rows("SELECT discount_code, discount_value FROM discounts_products_applied");
        assertEquals(1, discount.size());
        assertEquals("DSC-001", discount.get(0).get(0));
        assertEquals(5.0, Double.parseDouble(discount.get(0).get(1)), 0.001);

        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT t.branch_code, t.sales_invoice_number, i.product_item_code, i.uom, i.quantity FROM van_account_transactions t "
                        + "JOIN van_account_transaction_items i ON i.transaction_id = t.transaction_id WHERE t.po_number <> 'PO-9001'", null)) {   // the synced receivable aside
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("BR-1002-01", c.getString(0));
            assertEquals("100003", c.getString(1));
            assertEquals("P-1004", c.getString(2));
            assertEquals("CS", c.getString(3));
            assertEquals(1.0, c.getDouble(4), 0);
        }
        // the case sold (24 PC) leaves the van's stock of 480
        assertEquals(456, Double.parseDouble(Taps.rows("SELECT product_quantity FROM warehouse_products WHERE product_item_code = 'P-1004'").get(0).get(0)), 0);
    }

    @Test
    public void suggestedOrderBasedOnSalesOrderCountsTheBookedCases() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        List<String> today = Taps.rows("SELECT date_logged_in, client_account_code FROM visit_location_logs WHERE branch_code = ?", "BR-1002-01").get(0);
        // an earlier visit six days back that invoiced P-1004 (as today's synced INV-9002 does), and 7 cases of it booked today
        SQLiteDatabase db = RenbedorDatabase.getInstance(main).getWritableDatabase();
        String earlier = java.time.LocalDate.parse(today.get(0)).minusDays(6).toString();
        db.execSQL("INSERT INTO visit_location_logs(branch_code, client_account_code, date_logged_in, date_logged_out) VALUES (?, ?, ?, ?)",
                new Object[]{"BR-1002-01", today.get(1), earlier, earlier});
        db.execSQL("INSERT INTO actual_invoices(invoice_number, invoice_date, branch_code, client_account_code) VALUES (?, ?, ?, ?)",
                new Object[]{"INV-8002", earlier, "BR-1002-01", today.get(1)});
        db.execSQL("INSERT INTO actual_invoice_items(invoice_number, product_code) VALUES (?, ?)", new Object[]{"INV-8002", "P-1004"});
        db.execSQL("INSERT INTO booking_account_order_informations(system_id, branch_code, client_account_code, timestamp) VALUES (?, ?, ?, ?)",
                new Object[]{"SO-1", "BR-1002-01", today.get(1), today.get(0) + " 09:00:00"});
        db.execSQL("INSERT INTO booking_account_order_items(system_id, item_code, unit, no_of_order) VALUES (?, ?, ?, ?)",
                new Object[]{"SO-1", "P-1004", "CS", 7});

        Fragment vaof = SignedInDevice.open(main, "Van Order");
        RecyclerView list = vaof.getView().findViewById(R.id.rv_products);
        settle(() -> list.getAdapter().getItemCount() > 1);
        row(list, "P-1004").findViewById(R.id.suggested_order).performClick();
        settle(() -> true);
        VaofSuggestedOrderDialog based = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VaofSuggestedOrderDialog) based = (VaofSuggestedOrderDialog) f;
        }
        AlertDialog dialog = (AlertDialog) based.getDialog();
        SignedInDevice.findText(dialog.findViewById(R.id.based_group), "Based on Sales Order").performClick();
        ((TextView) dialog.findViewById(R.id.number_of_days)).setText("7"); // keyed in
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);

        // 7 days × (168 PC booked over the 7 days between the visits with sales), in the smallest unit
        settle(() -> list.getAdapter().getItemCount() > 1);
        row(list, "P-1004");
        settle(() -> !"N/A".equals(suggested(list, "P-1004")));
        assertEquals("168", suggested(list, "P-1004"));
    }

    /** The suggested order open when the system re-creates the screen: the shell stays, the suggested order closes. */
    @Test
    public void suggestedOrderClosesWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        Fragment vaof = SignedInDevice.open(main, "Van Order");
        RecyclerView list = vaof.getView().findViewById(R.id.rv_products);
        settle(() -> list.getAdapter().getItemCount() > 1);
        row(list, "P-1004").findViewById(R.id.suggested_order).performClick();
        settle(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VaofSuggestedOrderDialog));

        ActivityController<MainActivity> shell = ReflectionHelpers.getField(shadowOf(main), "controller");
        shell.recreate(); // e.g. the phone turned, or the process restored
        settle(() -> true);
        assertNotNull(shell.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView());
        assertTrue(shell.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof VaofSuggestedOrderDialog));
    }

    /** The drawn row of a product in Van Order's list, scrolled to. */
    private static View row(RecyclerView list, String itemCode) throws InterruptedException {
        for (int i = 0; SignedInDevice.findText(list, itemCode) == null; i++) {
            assertTrue("no row " + itemCode, i < list.getAdapter().getItemCount());
            list.scrollToPosition(i);
            settle(() -> true);
        }
        View row = SignedInDevice.findText(list, itemCode);
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    /** The suggested order shown on a product's drawn row, or null when the row is not drawn. */
    private static String suggested(RecyclerView list, String itemCode) {
        View row = SignedInDevice.findText(list, itemCode);
        if (row == null) return null;
        while (row.getParent() != list) row = (View) row.getParent();
        return ((TextView) row.findViewById(R.id.suggested_order)).getText().toString();
    }
}
