package com.renbedor.android.inventory_count;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.FilterOnWorkerThread;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.StartedServices;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.ic_summary.ICSummaryActivity;
import com.renbedor.android.inventory_count.table.InventoryCountDbModelOfProduct;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.table.DataCell;
import com.renbedor.android.widgets.CalculatorView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A count entered in a visit is finalized into inventory_count_informations/_items and uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FilterOnWorkerThread.class)
public class InventoryMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    static DataCell firstCell(View v, int id) {
        if (v instanceof DataCell && v.getId() == id) return (DataCell) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            DataCell c = firstCell(((ViewGroup) v).getChildAt(i), id);
            if (c != null) return c;
        }
        return null;
    }

    static void tap(int button) throws InterruptedException {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(button).performClick();
        settle(() -> true);
    }

    /** Enters a beginning inventory of 12 on the first product in a visit (the calculator the cell opens). */
    static InventoryMain countedInAVisit(MainActivity main) throws Exception {
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        InventoryMain ic = (InventoryMain) SignedInDevice.open(main, "Inventory Count");
        settle(() -> firstCell(ic.getView(), R.id.icBeginningInventoryValue) != null);
        DataCell beginning = firstCell(ic.getView(), R.id.icBeginningInventoryValue);
        beginning.performClick();
        settle(() -> true);
        CalculatorView calc = (CalculatorView) ic.getParentFragmentManager().findFragmentByTag("mCalc");
        calc.getDialog().findViewById(R.id.btn_1).performClick();
        calc.getDialog().findViewById(R.id.btn_2).performClick();
        calc.getDialog().findViewById(R.id.btn_ok).performClick();
        settle(() -> true);
        assertEquals("12", beginning.getText());
        return ic;
    }

    /** The function menu's popup (fdc menu) of the count screen. */
    static View functionMenu(MainActivity main, InventoryMain ic) {
        shadowOf(main).clickMenuItem(R.id.fdc_menu);
        return shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the row starting with this text in the list of the newest dialog (the filter menus of the count screen), once it shows. */
    static void chooseInDialog(String text) throws InterruptedException {
        android.widget.ListView[] list = {null};
        int[] row = {-1};
        settle(() -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing()) return false;
            for (android.widget.ListView l : Taps.find(d.getWindow().getDecorView(), android.widget.ListView.class, l -> l.getAdapter() != null)) {
                for (int i = 0; i < l.getAdapter().getCount(); i++) {
                    if (String.valueOf(l.getAdapter().getItem(i)).startsWith(text)) {
                        list[0] = l;
                        row[0] = i;
                        return true;
                    }
                }
            }
            return false;
        });
        list[0].performItemClick(list[0].getAdapter().getView(row[0], null, list[0]), row[0], list[0].getAdapter().getItemId(row[0]));
        settle(() -> true);
    }

    @Test
    public void countFinalizedInAVisitIsSavedAndUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        InventoryMain ic = countedInAVisit(main);

        functionMenu(main, ic).findViewById(R.id.txt_finalize_btn).performClick();
        settle(() -> true);
        tap(android.R.id.button1);   // "All data will be save ... finalize?" → Continue
        tap(android.R.id.button1);   // "Transaction saved." → Ok
        tap(android.R.id.button1);   // "Do you want to upload ...?" → Yes
        StartedServices.run();
        settle(() -> true);

        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT info.branch_code, i.beginning_inventory, i.uom, info.uploaded FROM inventory_count_informations info "
                        + "JOIN inventory_count_items i ON i.inventory_count_info_unique_id = info.unique_id", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("BR-1001-01", c.getString(0));
            assertEquals(12, c.getDouble(1), 0);
        }
        assertFalse(RenbedorDatabase.getInstance(main).getReadableDatabase()
                .rawQuery("SELECT 1 FROM inventory_count_items_temp", null).moveToFirst());
        assertEquals(1, server.received("UploadInventoryCount").size());
        String sent = server.received("UploadInventoryCount").get(0);
        assertTrue(sent, sent.contains("BR-1001-01") && sent.contains("beginning_inventory"));
    }

    /** The count menu's first version, finalizing a count that is not all adjustments: the count is saved under the visit. */
    @Test
    public void countFinalizedFromTheFirstMenuIsSavedUnderTheVisit() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        InventoryMain ic = countedInAVisit(main);

        new InventoryCountPopupWindowMenu(ic);
        InventoryCountPopupWindowMenu.mPopupWindow.getContentView().findViewById(R.id.txt_finalize_btn).performClick();
        settle(() -> true);
        tap(android.R.id.button1);   // "All data will be save ... finalize?" → Continue

        assertEquals(java.util.List.of(java.util.List.of("BR-1001-01", ic.visitObjects.getId())),
                Taps.rows("SELECT branch_code, visit_id FROM inventory_count_informations"));
        assertEquals(java.util.List.of(), Taps.rows("SELECT 1 FROM inventory_count_items_temp"));
    }

    private static String tagged(View v, String tag) {
        if (v instanceof DataCell && tag.equals(v.getTag())) return ((DataCell) v).getText();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            String t = tagged(((ViewGroup) v).getChildAt(i), tag);
            if (t != null) return t;
        }
        return null;
    }

    /** The summary, opened from the count screen's menu, lists the counts finalized before. */
    @Test
    public void summaryListsTheFinalizedCount() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        InventoryMain ic = countedInAVisit(main);
        functionMenu(main, ic).findViewById(R.id.txt_finalize_btn).performClick();
        settle(() -> true);
        tap(android.R.id.button1);   // finalize → Continue
        tap(android.R.id.button1);   // "Transaction saved." → Ok
        tap(android.R.id.button2);   // upload now? → No
        String uniqueId;
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT unique_id FROM inventory_count_informations", null)) {
            assertTrue(c.moveToFirst());
            uniqueId = c.getString(0);
        }

        functionMenu(main, ic).findViewById(R.id.text_view_ic_summary).performClick();
        ICSummaryActivity summary = Robolectric.buildActivity(ICSummaryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View content = summary.findViewById(android.R.id.content);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the first load runs a second after opening
        settle(() -> tagged(content, uniqueId) != null);
        assertTrue(tagged(content, uniqueId), tagged(content, uniqueId).contains("ACC-1001"));
    }

    /** An inventory-count and a product-quality adjustment both pending: one sync uploads each and marks each by its echoed id. */
    @Test
    public void bothPendingAdjustmentsAreMarkedUploadedAfterOneSync() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        InventoryCountDbModelOfItemTemp.init(main);
        InventoryCountDbModelOfItemTemp temp = new InventoryCountDbModelOfItemTemp(main);
        temp.insertAdjustmentInformation("101", "IC-1", "ADJ-IC-1", "Reyes Sari-Sari Store", "ACC-1001", "Main", "BR-1001-01",
                "agent01", "Ana", "Reyes", "7", "2026-12-15 09:00:00", null, null);
        temp.insertToPQMAdjusment("101", "IC-1", "ADJ-PQM-1", "Reyes Sari-Sari Store", "ACC-1001", "Main", "BR-1001-01",
                "agent01", "Ana", "Reyes", "7", "2026-12-15 09:01:00");

        Taps.sync(main);
        assertEquals(java.util.List.of(java.util.List.of("1")), Taps.rows("SELECT uploaded FROM inventory_count_adjustment_informations"));
        assertEquals(java.util.List.of(java.util.List.of("1")), Taps.rows("SELECT uploaded FROM product_quality_monitoring_adjustment_informations"));
    }

    /** Stock weight tapped on a product counted on one of its two UOMs: every UOM's temp row holds the weight. */
    @Test
    public void stockWeightIsStoredForEveryUomOfAProductCountedOnOneUom() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        InventoryMain ic = countedInAVisit(main);   // 12 on its first row (PC) only: "With Stock", one temp row
        DataCell weight = firstCell(ic.getView(), R.id.icStockWeight);
        String item = ((InventoryCountTagOfProduct) weight.getTag()).mProduct.itemCode;

        weight.performClick();
        settle(() -> true);

        assertEquals("Low", weight.getText());
        assertEquals(java.util.List.of(java.util.List.of("CS", "1"), java.util.List.of("PC", "1")), Taps.rows(
                "SELECT uom, stock_weight FROM inventory_count_items_temp WHERE product_item_code = ? ORDER BY uom", item));
    }

    /** The manufactured date dialog opened on a product, its date changed, then cancelled: the product counts no manufactured date. */
    @Test
    public void manufacturedDateOpenedAndCancelledCountsNoDate() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        InventoryMain ic = (InventoryMain) SignedInDevice.open(main, "Inventory Count");
        settle(() -> firstCell(ic.getView(), R.id.icActionManufacturedAddButton) != null);
        DataCell add = firstCell(ic.getView(), R.id.icActionManufacturedAddButton);

        add.performClick();   // + ADD
        settle(() -> true);
        android.widget.DatePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.date_picker_inventory);
        picker.updateDate(picker.getYear() - 1, picker.getMonth(), 1);
        settle(() -> true);
        tap(android.R.id.button2);   // "Add Manufactured Product" → Cancel

        assertEquals(0, ((InventoryCountTagOfProduct) add.getTag()).mProduct.manufactureDateCount);
    }

    /** Product Filter → Product Group in a visit whose account lists its products: typing in the search box suggests the group's products. */
    @Test
    public void searchBoxSuggestsProductsOfTheChosenProductGroup() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL("INSERT INTO account_products "
                + "(online_id, company_id, account_code, product_code) VALUES (?, ?, ?, ?)", new Object[]{9001, "7", "ACC-1001", "P-1001"});
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        InventoryMain ic = (InventoryMain) SignedInDevice.open(main, "Inventory Count");
        settle(() -> firstCell(ic.getView(), R.id.icBeginningInventoryValue) != null);

        ic.getView().findViewById(R.id.filter_by_button).performClick();
        chooseInDialog("Product Filter");
        chooseInDialog("Product Group");
        chooseInDialog("Juices");
        android.widget.AutoCompleteTextView search = ic.getView().findViewById(R.id.search_auto_complete_text_view);
        boolean[] listed = {false};
        search.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override public void onChanged() { listed[0] = true; }
            @Override public void onInvalidated() { listed[0] = true; }
        });
        search.setText("Sunrise");
        settle(() -> listed[0]);

        assertEquals(1, search.getAdapter().getCount());
        assertEquals("Sunrise Orange Juice 250ml", search.getAdapter().getItem(0));
    }

    /** The product list's count under a principal, a universal retail category and a category filter: the products of each. */
    @Test
    public void filteredCountCountsTheProductsOfThePrincipalOrCategory() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        String principal = Taps.rows("SELECT DISTINCT principal FROM products WHERE LENGTH(principal) > 0").get(0).get(0);
        InventoryCountDbModelOfProduct.init(main);
        InventoryCountDbModelOfProduct products = new InventoryCountDbModelOfProduct();

        assertEquals(9, products.countByFiltered("", "name", principal, "Principal: " + principal, ""));
        assertEquals(2, products.countByFiltered("", "name", "Water", "Universal Retail Category: Water", ""));
        assertEquals(3, products.countByFiltered("", "name", "Snacks", "Category: Snacks", ""));
    }

    private static void listedItemCodes(View v, java.util.Set<String> codes) {
        if (v instanceof DataCell && v.getId() == R.id.icStockWeight) codes.add(((InventoryCountTagOfProduct) v.getTag()).mProduct.itemCode);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) listedItemCodes(((ViewGroup) v).getChildAt(i), codes);
    }

    /** Product Filter → Active Products with two products active company-wide: searching one's name lists only that one. */
    @Test
    public void activeProductsSearchListsOnlyTheProductSearchedFor() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        for (Object[] row : new Object[][]{{9001, "P-1001"}, {9002, "P-1002"}}) {
            RenbedorDatabase.getInstance(main).getWritableDatabase().execSQL("INSERT INTO products_active_inactives "
                    + "(online_id, product_code, active, user_id, company_id) VALUES (?, ?, 1, 101, '7')", row);
        }
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        InventoryMain ic = (InventoryMain) SignedInDevice.open(main, "Inventory Count");
        settle(() -> firstCell(ic.getView(), R.id.icStockWeight) != null);

        DataCell before = firstCell(ic.getView(), R.id.icStockWeight);
        ic.getView().findViewById(R.id.filter_by_button).performClick();
        chooseInDialog("Product Filter");
        chooseInDialog("Active Products");
        settle(() -> firstCell(ic.getView(), R.id.icStockWeight) != before);
        java.util.Set<String> filtered = new java.util.TreeSet<>();
        listedItemCodes(ic.getView(), filtered);
        assertEquals(java.util.Set.of("P-1001", "P-1002"), filtered);

        DataCell active = firstCell(ic.getView(), R.id.icStockWeight);
        android.widget.AutoCompleteTextView search = ic.getView().findViewById(R.id.search_auto_complete_text_view);
        search.setText("Sunrise Mango Juice 250ml");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        settle(() -> firstCell(ic.getView(), R.id.icStockWeight) != active);
        java.util.Set<String> found = new java.util.TreeSet<>();
        listedItemCodes(ic.getView(), found);
        assertEquals(java.util.Set.of("P-1002"), found);
    }
}
