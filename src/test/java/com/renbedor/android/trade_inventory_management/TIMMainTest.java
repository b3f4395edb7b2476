package com.renbedor.android.trade_inventory_management;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The trade inventory table during a visit, with the server's computed columns, copied and typed orders. */
@RunWith(RobolectricTestRunner.class)
public class TIMMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    /** The table cell whose inner view has this id, for this product (and unit, when given). */
    static TIMCustomDataCell cell(TIMMain tim, int innerId, String itemCode, String uom) {
        List<TIMCustomDataCell> cells = Taps.find(tim.getView(), TIMCustomDataCell.class, c -> c.getmTextView().getId() == innerId
                && c.getTag() instanceof TIMTagOfProduct && itemCode.equals(((TIMTagOfProduct) c.getTag()).mProduct.itemCode)
                && (uom == null || uom.equals(((TIMTagOfProduct) c.getTag()).mUom.unitOfMeasure)));
        return cells.isEmpty() ? null : cells.get(0);
    }

    /** The function opened from the drawer during a visit to BR-1001-01, with the server's computation applied. */
    public static TIMMain open(MainActivity main) throws InterruptedException {
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        TIMMain tim = (TIMMain) SignedInDevice.open(main, "Trade Inventory Management");
        settle(() -> !tim.mProductDataRequestersIsRunning && tim.mCurrentProduct != null
                && cell(tim, R.id.calc_tim_order_layout, "P-1001", "CS") != null);
        return tim;
    }

    /** Taps a unit's actual order cell and keys the quantity into the calculator. */
    public static void order(MainActivity main, TIMMain tim, String itemCode, String uom, String qty) throws InterruptedException {
        TIMCustomDataCell c = cell(tim, R.id.calc_tim_order_layout, itemCode, uom);
        assertNotNull("no order cell for " + itemCode + " " + uom, c);
        c.performClick();
        Taps.calculator(main.getSupportFragmentManager(), qty);
    }

    @Test
    public void computedColumnsAreShownAndOrdersAreKeptAsTemporaryLines() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        TIMMain tim = open(main);

        // the posted request names the visit's branch and the products of the page
        String request = server.received("DownloadTimV3/download_v3").get(0);
        assertTrue(request, request.contains("BR-1001-01") && request.contains("P-1001"));

        // P-1001: weekly offtake 21 × (7 days to next OGV + 5 buffer + 2 lead time) / 7 − 12 on hand − 6 in = 24
        TIMObjectOfProduct p1001 = ((TIMTagOfProduct) cell(tim, R.id.calc_tim_order_layout, "P-1001", "CS").getTag()).mProduct;
        assertEquals("3", p1001.dailyOfftakeTextView.getText().toString());
        assertEquals("21", p1001.weeklyOfftakeTextView.getText().toString());
        assertTrue(p1001.suggestedOrderTextView.getText().toString(), p1001.suggestedOrderTextView.getText().toString().startsWith("24\n"));

        // long press on the suggested order → copy it (smallest unit) → Go
        View suggested = (View) p1001.suggestedOrderTextView.getParent();
        suggested.performLongClick();
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // and a typed order of 2 CS for P-1002
        order(main, tim, "P-1002", "CS", "2");

        SQLiteDatabase db = RenbedorDatabase.getInstance(main).getReadableDatabase();
        String smallest = p1001.uoms.get(0).unitOfMeasure;
        try (Cursor c = db.rawQuery("SELECT item_code, unit, no_of_order, suggested_order FROM tim_items_temp ORDER BY item_code", null)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("P-1001 " + smallest + " 24 24", c.getString(0) + " " + c.getString(1) + " " + c.getInt(2) + " " + c.getInt(3));
            c.moveToNext();
            assertEquals("P-1002 CS 2", c.getString(0) + " " + c.getString(1) + " " + c.getInt(2));
        }

        // the menu's grand total without tax is the grand total less its VAT: 1,451.52 - 155.52
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        View menu = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("1,296.00", ((android.widget.TextView) menu.findViewById(R.id.txt_grand_total_w_o_tax)).getText().toString());
    }

    @Test
    public void logisticsGoTakesTheWholeDaysOfATypedDecimal() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        TIMMain tim = open(main);

        // menu → Logistics, the user types 3.5 days of lead time over the 2 shown, then Go
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_logistics_btn).performClick();
        settle(() -> true);
        ((android.widget.EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.txt_order_to_delivery_leadtime)).setText("3.5");
        Taps.dialogButton(DialogInterface.BUTTON_POSITIVE);
        settle(() -> !tim.mProductDataRequestersIsRunning && cell(tim, R.id.calc_tim_order_layout, "P-1001", "CS") != null);

        // P-1001 is computed again on 3 days of lead time: 21 × (7 + 5 + 3) / 7 − 12 − 6 = 27
        assertEquals(3, tim.orderToDeliveryLeadTimeDay);
        TIMObjectOfProduct p1001 = ((TIMTagOfProduct) cell(tim, R.id.calc_tim_order_layout, "P-1001", "CS").getTag()).mProduct;
        assertTrue(p1001.suggestedOrderTextView.getText().toString(), p1001.suggestedOrderTextView.getText().toString().startsWith("27\n"));
    }

    /** The product filter, opened from Filter, open when the system re-creates the screen: the shell stays, both filters close. */
    @Test
    public void productFilterClosesWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        TIMMain tim = open(main);
        tim.requireView().findViewById(R.id.filter_by_button).performClick();
        settle(() -> main.getSupportFragmentManager().findFragmentByTag(TIMDialogOfFilter.TAG) != null);
        ListView filterBy = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(TIMDialogOfFilter.TAG))
                .getDialog().findViewById(R.id.filter_by_listview);
        filterBy.performItemClick(null, 1, 1);   // Product Filter
        settle(() -> main.getSupportFragmentManager().findFragmentByTag(TIMDialogOfProductFilter.TAG) != null);

        ActivityController<MainActivity> shell = ReflectionHelpers.getField(shadowOf(main), "controller");
        shell.recreate(); // e.g. the phone turned, or the process restored
        settle(() -> true);
        assertNotNull(shell.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView());
        assertTrue(shell.get().getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof TIMDialogOfFilter || f instanceof TIMDialogOfProductFilter));
    }

    /** A product filter's values (Brand) open when the system re-creates the screen: the shell stays, the values and the filters close. */
    @Test
    public void productFilterValuesCloseWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        TIMMain tim = open(main);
        tim.requireView().findViewById(R.id.filter_by_button).performClick();
        settle(() -> main.getSupportFragmentManager().findFragmentByTag(TIMDialogOfFilter.TAG) != null);
        ListView filterBy = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(TIMDialogOfFilter.TAG))
                .getDialog().findViewById(R.id.filter_by_listview);
        filterBy.performItemClick(null, 1, 1);   // Product Filter
        settle(() -> main.getSupportFragmentManager().findFragmentByTag(TIMDialogOfProductFilter.TAG) != null);
        ListView productFilters = Taps.find(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(TIMDialogOfProductFilter.TAG))
                .getDialog().getWindow().getDecorView(), ListView.class, l -> true).get(0);
        productFilters.performItemClick(null, 4, 4);   // Brand
        settle(() -> main.getSupportFragmentManager().findFragmentByTag(TIMDialogOfProductFilterValue.TAG) != null);

        ActivityController<MainActivity> shell = ReflectionHelpers.getField(shadowOf(main), "controller");
        shell.recreate(); // e.g. the phone turned, or the process restored
        settle(() -> true);
        assertNotNull(shell.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView());
        assertTrue(shell.get().getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof TIMDialogOfProductFilterValue || f instanceof TIMDialogOfProductFilter));
    }

    /** The request delivery date picker, shown as the finalize screens show it, open when the system re-creates the screen: the shell stays, the picker closes. */
    @Test
    public void requestDeliveryDatePickerClosesWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        TIMMain tim = open(main);
        TIMRequestDeliveryDatePicker.newInstance(tim, new EditText(main)).show(main.getSupportFragmentManager(), "datePicker");
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("datePicker") != null);

        ActivityController<MainActivity> shell = ReflectionHelpers.getField(shadowOf(main), "controller");
        shell.recreate(); // e.g. the phone turned, or the process restored
        settle(() -> true);
        assertNotNull(shell.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView());
        assertTrue(shell.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof TIMRequestDeliveryDatePicker));
    }
}
