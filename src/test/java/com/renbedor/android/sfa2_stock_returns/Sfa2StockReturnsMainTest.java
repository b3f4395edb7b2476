package com.renbedor.android.sfa2_stock_returns;

import static com.renbedor.android.StandInServerRule.settle;
import static com.renbedor.android.sfa2_bso.Sfa2BookingSalesOrderMainTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.StartedServices;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.sfa2_stock_returns.fragment.Sfa2StockReturnsAllFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A stock return (quantity, unit, reason) reviewed and finalized, which saves it as a return from trade; then uploaded. */
@RunWith(RobolectricTestRunner.class)
public class Sfa2StockReturnsMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Rule
    public org.junit.rules.TemporaryFolder prints = new org.junit.rules.TemporaryFolder();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
        System.setProperty("renbedor.print.dir", prints.getRoot().getPath());
    }

    /** Ticks the row's line and picks CS, the reason Damaged and the quantity on the calculator. */
    private static void returnLine(Fragment all, View row, int digit) throws InterruptedException {
        ((CheckBox) row.findViewById(R.id.checkbox_item_return)).performClick();
        settle(() -> true);
        Spinner uom = row.findViewById(R.id.spinner_uom);
        assertEquals("CS", uom.getItemAtPosition(2));
        uom.setSelection(2);
        Spinner reason = row.findViewById(R.id.spinner_return_reason);
        assertEquals("Damaged", reason.getItemAtPosition(1));
        reason.setSelection(1);
        settle(() -> true);
        row.findViewById(R.id.et_quantity).performClick();
        settle(() -> all.getParentFragmentManager().findFragmentByTag("CALCULATOR") != null);
        DialogFragment calc = (DialogFragment) all.getParentFragmentManager().findFragmentByTag("CALCULATOR");
        calc.getDialog().findViewById(digit).performClick();
        calc.getDialog().findViewById(R.id.btn_ok).performClick();
        settle(() -> true);
    }

    @Test
    public void returnIsSavedOnFinalize() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment returns = SignedInDevice.open(main, "Stock Returns");
        assertTrue(returns instanceof Sfa2StockReturnsMain);
        View root = returns.getView();
        ((TabLayout) root.findViewById(R.id.tabLayout)).getTabAt(2).select();
        settle(() -> true);
        Fragment all = returns.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Sfa2StockReturnsAllFragment).findFirst().get();
        RecyclerView list = all.getView().findViewById(R.id.recyclerView);
        settle(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("P-1001", ((TextView) row.findViewById(R.id.tv_product_code)).getText().toString());
        returnLine(all, row, R.id.btn_3);
        // browsing to the list's end and back, its row drawn again for other lines, keeps the first line's reason
        for (int k = 0; k < 12; k++) { list.scrollBy(0, row.getHeight()); settle(() -> true); }
        for (int k = 0; k < 12; k++) { list.scrollBy(0, -row.getHeight()); settle(() -> true); }
        assertEquals("Damaged", ((Spinner) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.spinner_return_reason)).getSelectedItem());
        list.scrollBy(0, row.getHeight());
        settle(() -> list.findViewHolderForAdapterPosition(1) != null);
        View row2 = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("P-1002", ((TextView) row2.findViewById(R.id.tv_product_code)).getText().toString());
        returnLine(all, row2, R.id.btn_2);

        // Review checks the saved lines the screen re-reads off the main thread after each edit:
        // wait until its running total shows both lines' amounts (5 cases at 483.84)
        TextView runningTotal = root.findViewById(R.id.runningTotalCount);
        settle(() -> runningTotal.getText().toString().equals("\u20B12,419.20"));
        ((EditText) root.findViewById(R.id.documentNumberText)).setText("RET-0001");
        root.findViewById(R.id.btnReview).performClick();
        settle(() -> shadowOf(main).peekNextStartedActivity() != null);
        Sfa2StockReturnsBreakdownActivity breakdown = next(main, Sfa2StockReturnsBreakdownActivity.class);
        breakdown.findViewById(R.id.btnFinalize).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> shadowOf(breakdown).peekNextStartedActivity() != null);
        Sfa2StockReturnsFinalizesActivity finalize = next(breakdown, Sfa2StockReturnsFinalizesActivity.class);
        settle(() -> finalize.getSupportFragmentManager().findFragmentByTag("Dialog Notification") != null);

        SQLiteDatabase db = RenbedorDatabase.getInstance(main).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT t.branch_code, t.product_out_doc_num, i.product_item_code, i.uom, i.trade_quantity, i.return_reason, t.uploaded "
                + "FROM return_from_trade_transactions t JOIN return_from_trade_trade_products i ON i.return_from_trade_transaction_id = t.id ORDER BY i.product_item_code", null)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("BR-1001-01", c.getString(0));
            assertEquals("RET-0001", c.getString(1));
            assertEquals("P-1001", c.getString(2));
            assertEquals("CS", c.getString(3));
            assertEquals(3, c.getInt(4));
            assertEquals("Damaged", c.getString(5));
            assertEquals(0, c.getInt(6));
            c.moveToNext();
            assertEquals("P-1002 CS 2 Damaged", c.getString(2) + " " + c.getString(3) + " " + c.getInt(4) + " " + c.getString(5));
        }

        // Print → preview → Select Printer → the paired printer → Print: a text job with both lines
        finalize.findViewById(R.id.btn_print).performClick();
        settle(() -> finalize.getSupportFragmentManager().findFragmentByTag("Sfa2PrintPreviewDialog") != null);
        android.app.Dialog preview = ((DialogFragment) finalize.getSupportFragmentManager().findFragmentByTag("Sfa2PrintPreviewDialog")).getDialog();
        String job = com.renbedor.android.Taps.printOnListedPrinter(preview, prints.getRoot());
        assertTrue(job, job.contains("[font A]") && job.contains("P-1001") && job.contains("P-1002"));
        preview.findViewById(R.id.btn_exit).performClick();

        finalize.findViewById(R.id.btn_quick_upload).performClick();
        settle(() -> true);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        StartedServices.run();
        List<String> sent = server.received("UploadReturnFromTrade/returnFromTradeUploadV2");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).contains("\"product_out_doc_num\":\"RET-0001\""));
        try (Cursor c = db.rawQuery("SELECT uploaded FROM return_from_trade_transactions", null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
    }

    /** A finalized line keeps its unit's price without tax beside its price with tax. */
    @Test
    public void finalizedLineKeepsItsPriceWithoutTax() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment returns = SignedInDevice.open(main, "Stock Returns");
        View root = returns.getView();
        ((TabLayout) root.findViewById(R.id.tabLayout)).getTabAt(2).select();
        settle(() -> true);
        Fragment all = returns.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof Sfa2StockReturnsAllFragment).findFirst().get();
        RecyclerView list = all.getView().findViewById(R.id.recyclerView);
        settle(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("P-1001", ((TextView) row.findViewById(R.id.tv_product_code)).getText().toString());
        returnLine(all, row, R.id.btn_3);

        TextView runningTotal = root.findViewById(R.id.runningTotalCount);
        settle(() -> runningTotal.getText().toString().equals("\u20B11,451.52"));
        ((EditText) root.findViewById(R.id.documentNumberText)).setText("RET-0002");
        root.findViewById(R.id.btnReview).performClick();
        settle(() -> shadowOf(main).peekNextStartedActivity() != null);
        Sfa2StockReturnsBreakdownActivity breakdown = next(main, Sfa2StockReturnsBreakdownActivity.class);
        breakdown.findViewById(R.id.btnFinalize).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> shadowOf(breakdown).peekNextStartedActivity() != null);
        Sfa2StockReturnsFinalizesActivity finalize = next(breakdown, Sfa2StockReturnsFinalizesActivity.class);
        settle(() -> finalize.getSupportFragmentManager().findFragmentByTag("Dialog Notification") != null);

        // P-1001's CS sells at 483.84 with tax and 432.00 without
        SQLiteDatabase db = RenbedorDatabase.getInstance(main).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT i.product_item_code, i.uom, i.price_with_tax, i.price_without_tax "
                + "FROM return_from_trade_transactions t JOIN return_from_trade_trade_products i ON i.return_from_trade_transaction_id = t.id "
                + "WHERE t.product_out_doc_num = 'RET-0002'", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("P-1001 CS", c.getString(0) + " " + c.getString(1));
            assertEquals(483.84, c.getDouble(2), 0.001);
            assertEquals(432.0, c.getDouble(3), 0.001);
        }
    }
}
