package com.renbedor.android.baof;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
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

/** The booking account order form (v1) during a visit. */
@RunWith(RobolectricTestRunner.class)
public class BookingMainTest {

    /** The ids BookingMain gives its table\'s product-name and ORDER cells. */
    private static final int PRODUCT_NAME_CELL = 137606;
    private static final int ORDER_CELL = 137608;

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    /** The cell of the table whose inner view has this id, for this product and unit. */
    public static View cell(View v, int innerId, String itemCode, String uom) {
        if (v instanceof BookingCustomDataCell && v.getTag() instanceof BookingTagOfProduct) {
            BookingTagOfProduct tag = (BookingTagOfProduct) v.getTag();
            if (((BookingCustomDataCell) v).getmTextView().getId() == innerId && itemCode.equals(tag.mProduct.itemCode)
                    && (uom == null || tag.mUom != null && uom.equals(tag.mUom.unitOfMeasure))) return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = cell(((ViewGroup) v).getChildAt(i), innerId, itemCode, uom);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the order cell of a product's unit and keys the quantity into the calculator. */
    public static void order(BookingMain form, String itemCode, String uom, String qty) throws InterruptedException {
        View c = cell(form.getView(), ORDER_CELL, itemCode, uom);
        assertNotNull("no order cell for " + itemCode + " " + uom, c);
        c.performClick();
        settle(() -> form.getChildFragmentManager().findFragmentByTag("mCalc") != null);
        Dialog calc = ((DialogFragment) form.getChildFragmentManager().findFragmentByTag("mCalc")).getDialog();
        for (char d : qty.toCharArray()) {
            calc.findViewById(form.getResources().getIdentifier("btn_" + d, "id", form.requireContext().getPackageName())).performClick();
        }
        calc.findViewById(R.id.btn_ok).performClick();
        settle(() -> true);
    }

    public static BookingMain openForm(MainActivity main) throws InterruptedException {
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        BookingMain form = (BookingMain) SignedInDevice.open(main, "Booking Account Order Form");
        settle(() -> cell(form.getView(), ORDER_CELL, "P-1001", "CS") != null);
        return form;
    }

    @Test
    public void orderedQuantitiesAreKeptAsTheVisitsTemporaryLines() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        BookingMain form = openForm(main);

        order(form, "P-1001", "CS", "2");
        order(form, "P-1004", "PC", "6");

        SQLiteDatabase db = RenbedorDatabase.getInstance(main).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT item_code, unit, no_of_order, total_w_tax, product_id - (SELECT online_id FROM products p WHERE p.item_code = t.item_code) "
                + "FROM booking_account_order_items_temp t ORDER BY item_code", null)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("P-1001 CS 2", c.getString(0) + " " + c.getString(1) + " " + c.getInt(2));
            assertEquals(967.68, c.getDouble(3), 0.001); // 2 × 483.84 (case price with tax)
            assertEquals(0, c.getInt(4)); // the line keeps its product's id
            c.moveToNext();
            assertEquals("P-1004 PC 6", c.getString(0) + " " + c.getString(1) + " " + c.getInt(2));
            assertEquals(80.64, c.getDouble(3), 0.001);
            assertEquals(0, c.getInt(4));
        }
    }

    @Test
    public void longPressOnProductNameOpensItsNoteAndSavesIt() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        BookingMain form = openForm(main);
        // a product sold in the units the note screen writes for, PCS and CASES: 3 PCS ordered first
        order(form, "P-1009", "PCS", "3");

        View nameCell = cell(form.getView(), PRODUCT_NAME_CELL, "P-1009", null);
        assertNotNull(nameCell);
        nameCell.performLongClick();
        android.content.Intent started = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(BookingProductNote.class.getName(), started.getComponent().getClassName());

        BookingProductNote note = org.robolectric.Robolectric.buildActivity(BookingProductNote.class, started).setup().get();
        ((android.widget.EditText) note.findViewById(R.id.txt_product_note)).setText("Deliver before noon");
        note.findViewById(R.id.btn_save).performClick();
        assertTrue(note.isFinishing());

        // the note reaches the ordered line, and is kept on the other unit's temporary line with no quantity
        java.util.List<java.util.List<String>> rows = com.renbedor.android.Taps.rows(
                "SELECT unit, product_note, no_of_order FROM booking_account_order_items_temp WHERE item_code = ? ORDER BY unit", "P-1009");
        assertEquals("[[CASES, Deliver before noon, 0], [PCS, Deliver before noon, 3]]", rows.toString());
    }

    @Test
    public void searchFilterSearchesByTheCodeTicked() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        BookingMain form = openForm(main);
        form.getView().findViewById(R.id.filter_by_button).performClick();
        settle(() -> form.getChildFragmentManager().findFragmentByTag(BookingDialogOfFilter.TAG) != null);
        androidx.appcompat.app.AlertDialog filter = (androidx.appcompat.app.AlertDialog)
                ((DialogFragment) form.getChildFragmentManager().findFragmentByTag(BookingDialogOfFilter.TAG)).getDialog();
        ViewGroup searchBy = filter.findViewById(R.id.rg_search_by);
        for (int i = 0; i < searchBy.getChildCount(); i++) {
            if ("Code".equals(((android.widget.RadioButton) searchBy.getChildAt(i)).getText().toString())) searchBy.getChildAt(i).performClick();
        }
        filter.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> true);

        android.widget.TextView search = form.getView().findViewById(R.id.search_auto_complete_text_view);
        search.setText("P-1004");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key
        settle(() -> cell(form.getView(), ORDER_CELL, "P-1001", "CS") == null);
        assertNotNull(cell(form.getView(), PRODUCT_NAME_CELL, "P-1004", null));
    }

    @Test
    public void formOutlivesTheScreenRecreatedWithTheBrandListOpen() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        openBrandList(openForm(main));

        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(main), "controller");
        screen.recreate(); // the phone is turned
        settle(() -> true);
        MainActivity turned = (MainActivity) screen.get();
        // the shell comes back on its home screen without the brand list; the form opens it again
        assertNull(turned.getSupportFragmentManager().findFragmentByTag(BookingDialogOfProductFilterValue.TAG));
        BookingMain form = (BookingMain) SignedInDevice.open(turned, "Booking Account Order Form");
        settle(() -> cell(form.getView(), ORDER_CELL, "P-1001", "CS") != null);
        openBrandList(form);
    }

    /** Filter → Product filter → Brand: the list of brands opens over the form. */
    private static void openBrandList(BookingMain form) throws InterruptedException {
        form.getView().findViewById(R.id.filter_by_button).performClick();
        settle(() -> form.getChildFragmentManager().findFragmentByTag(BookingDialogOfFilter.TAG) != null);
        DialogFragment filter = (DialogFragment) form.getChildFragmentManager().findFragmentByTag(BookingDialogOfFilter.TAG);
        filter.getDialog().findViewById(R.id.txt_product_filter).performClick();
        settle(() -> filter.getChildFragmentManager().findFragmentByTag(BookingDialogOfProductFilter.TAG) != null);
        Dialog productFilter = ((DialogFragment) filter.getChildFragmentManager().findFragmentByTag(BookingDialogOfProductFilter.TAG)).getDialog();
        ListView list = Taps.find(productFilter.getWindow().getDecorView(), ListView.class, l -> true).get(0);
        for (int i = 0; i < list.getCount(); i++) {
            if ("Brand".equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        }
        settle(() -> true);
        DialogFragment brands = (DialogFragment) form.requireActivity().getSupportFragmentManager().findFragmentByTag(BookingDialogOfProductFilterValue.TAG);
        assertTrue(brands.getDialog().isShowing());
    }

    /** A product of the form whose units have it as their product (as their getters need) crosses a Parcel. */
    @Test
    public void productWithItsUnitsCrossesAParcel() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        BookingMain form = openForm(main);
        BookingObjectOfProduct product = ((BookingTagOfProduct) cell(form.getView(), ORDER_CELL, "P-1001", "CS").getTag()).mProduct;
        for (BookingObjectOfUom uom : product.uoms) uom.product = product;

        android.os.Parcel parcel = android.os.Parcel.obtain();
        parcel.writeParcelable(product, 0);
        parcel.setDataPosition(0);
        BookingObjectOfProduct back = parcel.readParcelable(BookingObjectOfProduct.class.getClassLoader());
        parcel.recycle();
        assertEquals("P-1001", back.itemCode);
        assertEquals(2, back.uoms.size());
        for (BookingObjectOfUom uom : back.uoms) org.junit.Assert.assertSame(back, uom.product);
    }

    /** A note on a product with no lines yet is kept on a new line of each unit, at that unit's list prices. */
    @Test
    public void productNoteOnNewLinesKeepsEachUnitsListPrices() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        BookingMain form = openForm(main);
        cell(form.getView(), PRODUCT_NAME_CELL, "P-1009", null).performLongClick();
        android.content.Intent started = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        BookingProductNote note = org.robolectric.Robolectric.buildActivity(BookingProductNote.class, started).setup().get();
        ((android.widget.EditText) note.findViewById(R.id.txt_product_note)).setText("Deliver before noon");
        note.findViewById(R.id.btn_save).performClick();

        assertEquals("[[CASES, 806.4, 720], [PCS, 67.2, 60]]", com.renbedor.android.Taps.rows(
                "SELECT unit, price_w_tax, price_w_out_tax FROM booking_account_order_items_temp WHERE item_code = ? ORDER BY unit", "P-1009").toString());

        // the app's process ended with the note open: opened again, the note has no long press to read and closes
        BookingOnLongClickBodyCells.tag = null;
        assertTrue(org.robolectric.Robolectric.buildActivity(BookingProductNote.class, started).setup().get().isFinishing());
    }

    /** The order suggestion open when the system re-creates the screen: the shell stays, the suggestion's pages close. */
    @Test
    public void orderSuggestionClosesWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        BookingMain form = openForm(main);
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        View menu = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        settle(() -> menu.findViewById(R.id.popupMenuLayout).getVisibility() == View.VISIBLE);
        menu.findViewById(R.id.txt_order_suggestion_btn).performClick();
        settle(() -> form.getChildFragmentManager().findFragmentByTag(BookingDialogOfProductInfo.TAG) instanceof DialogFragment);
        View suggestion = ((DialogFragment) form.getChildFragmentManager().findFragmentByTag(BookingDialogOfProductInfo.TAG)).getDialog().getWindow().getDecorView();
        suggestion.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        suggestion.layout(0, 0, 1080, 1920);
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("f0") != null);   // its first page shows

        ActivityController<MainActivity> shell = ReflectionHelpers.getField(shadowOf(main), "controller");
        shell.recreate(); // e.g. the phone turned, or the process restored
        settle(() -> true);
        assertNotNull(shell.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView());
        assertNull(shell.get().getSupportFragmentManager().findFragmentByTag("f0"));
    }
}
