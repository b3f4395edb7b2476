package com.renbedor.android.stock_return_from_trade;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import android.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.stock_return_from_trade_summary.SRFTSummaryFilterFragmentDialog;
import com.renbedor.android.util.table.DataCell;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Stock return from trade, from the drawer through finalize. */
@RunWith(RobolectricTestRunner.class)
public class StockReturnMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Rule
    public org.junit.rules.TemporaryFolder prints = new org.junit.rules.TemporaryFolder();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
        System.setProperty("renbedor.print.dir", prints.getRoot().getPath());
    }

    private static DataCell cell(Fragment f, int column, String itemCode, String uom) {
        List<DataCell> cells = Taps.find(f.getView(), DataCell.class, c -> c.getId() == column && c.getTag() instanceof ObjectSRTagOfProduct
                && itemCode.equals(((ObjectSRTagOfProduct) c.getTag()).mProduct.itemCode)
                && (uom == null || ((ObjectSRTagOfProduct) c.getTag()).mUom.unitOfMeasure.equals(uom)));
        if (cells.isEmpty()) throw new AssertionError("no cell " + column + " for " + itemCode + " " + uom);
        return cells.get(0);
    }

    /** The user returns 3 bad pieces of P-1001 and 7 good pieces of P-1004 at the visited branch and finalizes (document DOC-77). */
    private static StockReturnFinalize returnBadAndGoodPieces(MainActivity main) throws Exception {
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment f = SignedInDevice.open(main, "Stock Returns From Trade");
        settle(() -> !Taps.find(f.getView(), DataCell.class, c -> c.getId() == 2).isEmpty());

        // 3 pieces of P-1001 come back from the trade, all bad (damaged)
        cell(f, 2, "P-1001", "PC").performClick();
        Taps.calculator(f.getParentFragmentManager(), "3");
        cell(f, 7, "P-1001", "PC").performClick();
        settle(() -> true);
        AlertDialog status = (AlertDialog) ShadowDialog.getLatestDialog();
        status.findViewById(R.id.text_value).performClick();
        Taps.calculator(f.getParentFragmentManager(), "3");
        status.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        assertEquals("3", cell(f, 7, "P-1001", "PC").getText());
        // 7 pieces of P-1004, all good
        cell(f, 2, "P-1004", "PC").performClick();
        Taps.calculator(f.getParentFragmentManager(), "7");
        cell(f, 6, "P-1004", "PC").performClick();
        settle(() -> true);
        status = (AlertDialog) ShadowDialog.getLatestDialog();
        status.findViewById(R.id.text_value).performClick();
        Taps.calculator(f.getParentFragmentManager(), "7");
        status.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> true);

        // function menu → Finalize
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_function_controls));
        settle(() -> true);
        View menu = Taps.windows().get(Taps.windows().size() - 1);
        menu.findViewById(R.id.txt_finalize_btn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("finalize not started: " + Taps.dialogMessage(), next);
        StockReturnFinalize fin = Robolectric.buildActivity(StockReturnFinalize.class, next).setup().get();
        ((EditText) fin.findViewById(R.id.txt_document_number)).setText("DOC-77");
        ((EditText) fin.findViewById(R.id.txt_customenr_name)).setText("Maria Reyes");
        fin.findViewById(R.id.btn_save_transaction).performClick();
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE); // are you sure
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE); // saved
        return fin;
    }

    @Test
    public void badReturnIsCountedAndFinalized() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        StockReturnFinalize fin = returnBadAndGoodPieces(main);

        // Print → preview → Select Printer → the paired printer → Print: a text job with the returned line
        fin.findViewById(R.id.btn_print).performClick();
        settle(() -> fin.getSupportFragmentManager().findFragmentByTag(SRFTDialogOfPrintPreview.TAG) != null);
        android.app.Dialog preview = ((androidx.fragment.app.DialogFragment) fin.getSupportFragmentManager().findFragmentByTag(SRFTDialogOfPrintPreview.TAG)).getDialog();
        String job = com.renbedor.android.Taps.printOnListedPrinter(preview, prints.getRoot());
        org.junit.Assert.assertTrue(job, job.contains("DOC-77") && job.contains("P-1001") && job.contains("Bad Product:3"));

        List<List<String>> head = Taps.rows("SELECT branch_code, audience_name, product_out_doc_num, trade_product_count, device_auto_generated_id FROM return_from_trade_transactions");
        assertEquals(1, head.size());
        assertEquals("BR-1001-01", head.get(0).get(0));
        assertEquals("Maria Reyes", head.get(0).get(1));
        assertEquals("DOC-77", head.get(0).get(2));
        String id = head.get(0).get(4);
        assertEquals(List.of(List.of("P-1001", "PC", "3", "-1", "3"), List.of("P-1004", "PC", "7", "7", "-1")), Taps.rows(
                "SELECT product_item_code, uom, trade_quantity, good_product_count, bad_product_count FROM return_from_trade_trade_products WHERE return_from_trade_auto_generated_id = ? ORDER BY product_item_code", id));
        assertEquals(2, Taps.rows("SELECT * FROM product_status_reason").size());
        assertEquals(0, Taps.rows("SELECT * FROM stock_returns_temp").size());
    }

    /** Deleting bad entries one by one leaves the bad cell showing the pieces still entered. */
    @Test
    public void deletedBadEntriesLeaveTheRestInTheCell() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment f = SignedInDevice.open(main, "Stock Returns From Trade");
        settle(() -> !Taps.find(f.getView(), DataCell.class, c -> c.getId() == 2).isEmpty());
        cell(f, 2, "P-1001", "PC").performClick();
        Taps.calculator(f.getParentFragmentManager(), "6");
        // three bad entries of 1, 2 and 3 pieces
        for (String pieces : new String[]{"1", "2", "3"}) {
            cell(f, 7, "P-1001", "PC").performClick();
            settle(() -> true);
            AlertDialog status = (AlertDialog) ShadowDialog.getLatestDialog();
            status.findViewById(R.id.text_value).performClick();
            Taps.calculator(f.getParentFragmentManager(), pieces);
            status.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle(() -> true);
        }
        assertEquals("6", cell(f, 7, "P-1001", "PC").getText());

        // in the list of bad entries the user deletes the first two (1 and 2 pieces): 3 are left
        cell(f, 9, "P-1001", "PC").performClick();
        settle(() -> true);
        RecyclerView entries = ShadowDialog.getLatestDialog().findViewById(R.id.rv_status_view);
        tapFirstRow(entries);
        tapFirstRow(entries);
        assertEquals("3", cell(f, 7, "P-1001", "PC").getText());
        assertEquals(3, Double.parseDouble(Taps.rows("SELECT bad_product FROM stock_returns_temp WHERE product_item_code = 'P-1001'").get(0).get(0)), 0);
    }

    /** A finger's tap on the first row of a list that reads its taps by touch. */
    private static void tapFirstRow(RecyclerView list) throws InterruptedException {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        View row = list.getChildAt(0);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(() -> true);
    }

    private static boolean isReturn(Object tag) {
        return tag != null && tag.getClass().getSimpleName().equals("SRFTObject");
    }

    /** The saved return is listed in the summary; cancelling it moves it to the cancelled tables. */
    @Test
    public void summaryListsTheReturnAndCancelsIt() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        returnBadAndGoodPieces(main);
        String id = Taps.rows("SELECT device_auto_generated_id FROM return_from_trade_transactions").get(0).get(0);
        List<List<String>> vanStock = Taps.rows("SELECT product_quantity FROM warehouse_products WHERE product_item_code = 'P-1001'");

        Fragment summary = SignedInDevice.open(main, "Return From Trade Summary");
        settle(() -> !Taps.find(summary.getView(), DataCell.class, c -> isReturn(c.getTag())).isEmpty());
        DataCell account = Taps.find(summary.getView(), DataCell.class, c -> isReturn(c.getTag())).get(0);
        assertEquals("Reyes Sari-Sari Store\nACC-1001", account.getText());
        assertNotNull(SignedInDevice.findText(summary.getView(), "DOC-77"));
        // good and bad products: 7 and 3, the lines' -1 (none) left out
        assertNotNull(SignedInDevice.findText(summary.getView(), "7.00"));
        assertNotNull(SignedInDevice.findText(summary.getView(), "3.00"));

        account.performClick();
        // its pop-up (an appcompat PopupMenu) hands "Cancel Transaction" to the summary
        ((androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener) summary).onMenuItemClick(new RoboMenuItem(R.id.menu_item_cancel));
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals(0, Taps.rows("SELECT * FROM return_from_trade_transactions").size());
        assertEquals(1, Taps.rows("SELECT * FROM cancelled_return_from_trade_transactions WHERE device_auto_generated_id = ?", id).size());
        assertEquals(0, Taps.find(summary.getView(), DataCell.class, c -> isReturn(c.getTag())).size());
        // the line had no good pieces (-1): the van stock stays as it was
        assertEquals(vanStock, Taps.rows("SELECT product_quantity FROM warehouse_products WHERE product_item_code = 'P-1001'"));
    }

    /** The summary's filter open when the system re-creates the screen: the shell stays, the filter closes. */
    @Test
    public void summaryFilterClosesWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        Fragment summary = SignedInDevice.open(main, "Return From Trade Summary");
        summary.getView().findViewWithTag("filter").performClick();
        settle(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SRFTSummaryFilterFragmentDialog));

        ActivityController<MainActivity> shell = ReflectionHelpers.getField(shadowOf(main), "controller");
        shell.recreate(); // e.g. the phone turned, or the process restored
        settle(() -> true);
        assertNotNull(shell.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView());
        assertTrue(shell.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof SRFTSummaryFilterFragmentDialog));
    }

    /** Changing one product's van pieces still counts the other products' van pieces against the trade pieces. */
    @Test
    public void changedVanQuantityCountsTheOtherProductsVanQuantities() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        ModelStockReturn model = new ModelStockReturn(main);
        // 10 pieces come back from the trade; the van gives 4 pieces of P-1001 and 5 of P-1004
        model.insertTradeQuantity("P-1001", "PC", 10, 12, 10);
        model.insertVanQuantity("P-1001", "PC", 4, 12, 10);
        model.insertVanQuantity("P-1004", "PC", 5, 12, 10);

        // P-1001's van pieces changed to 6: 6 and 5 are more than 10, 5 and 5 are not
        assertTrue(model.isProductExceed(6, "P-1001", "PC"));
        assertFalse(model.isProductExceed(5, "P-1001", "PC"));
    }
}
