package com.renbedor.android.vaof;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.VaofFinalizeActivity;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.table.DataCell;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Sell from van stock in the van account order form, then finalize and save the van transaction. */
@RunWith(RobolectricTestRunner.class)
public class VaofFragmentTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    /** The order cell of a product's unit of measure in the form's table. */
    static DataCell orderCell(View v, String itemCode, String uom) {
        if (v instanceof DataCell && v.getTag() instanceof Pair) {
            Pair<?, ?> tag = (Pair<?, ?>) v.getTag();
            if (uom.equals(tag.first) && tag.second instanceof VaofProduct
                    && itemCode.equals(((VaofProduct) tag.second).itemCode)) return (DataCell) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DataCell found = orderCell(((ViewGroup) v).getChildAt(i), itemCode, uom);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the calculator's digits and OK in the dialog the order cell opened. */
    static void enterOnCalculator(MainActivity main, int... digitButtons) throws InterruptedException {
        DialogFragment calc = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("order calc");
        assertNotNull(calc);
        for (int id : digitButtons) calc.getDialog().findViewById(id).performClick();
        calc.getDialog().findViewById(R.id.btn_ok).performClick();
        settle(() -> true);
    }

    /** Taps an item of the single-choice list the latest dialog shows. */
    static void chooseItem(String text) throws InterruptedException {
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(null, i, i);
                settle(() -> true);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    @Test
    public void orderFromVanStockIsFinalizedAndSavedAsAVanTransaction() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment vaof = SignedInDevice.open(main, "Van Account Order Form");
        assertTrue(vaof instanceof VaofFragment);
        settle(() -> orderCell(vaof.getView(), "P-1002", "PC") != null);
        // on a 320 dp phone the clock the form writes leaves the toolbar's title its room: "Van Account" whole
        View page = main.getWindow().getDecorView();
        page.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 320, 640);
        android.widget.TextView title = org.robolectric.util.ReflectionHelpers.getField(main.mToolBar, "mTitleTextView");
        assertTrue(title.getWidth() >= title.getPaint().measureText("Van Account"));

        orderCell(vaof.getView(), "P-1002", "PC").performClick();
        settle(() -> true);
        enterOnCalculator(main, R.id.btn_5);
        assertEquals("5", orderCell(vaof.getView(), "P-1002", "PC").getText());

        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.txt_mode_of_payment).performClick();
        settle(() -> true);
        chooseItem("Cash");
        menu.getContentView().findViewById(R.id.btn_finalize).performClick();
        settle(() -> true);

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(VaofFinalizeActivity.class.getName(), started.getComponent().getClassName());
        VaofFinalizeActivity finalize = Robolectric.buildActivity(VaofFinalizeActivity.class, started).setup().get();
        // the menu's VAT, 5 × (20.16 − 18.00), goes with the transaction to its receipt
        assertEquals("10.80", ((android.widget.TextView) menu.getContentView().findViewById(R.id.txt_vat)).getText().toString());
        assertEquals("10.80", VaofMenuDialog.priceFormat.format(finalize.mTransactionObject.valueAddedTax));
        ((EditText) finalize.findViewById(R.id.input_po_number)).setText("500001");
        ((EditText) finalize.findViewById(R.id.input_si_number)).setText("100001");
        ((EditText) finalize.findViewById(R.id.input_customer_name)).setText("Lorna Reyes");
        finalize.findViewById(R.id.btn_save).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> finalize.mDataSaved);

        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT t.branch_code, t.po_number, t.sales_invoice_number, i.product_item_code, i.uom, i.quantity FROM van_account_transactions t "
                        + "JOIN van_account_transaction_items i ON i.transaction_id = t.transaction_id WHERE t.po_number <> 'PO-9001'", null)) {   // the synced receivable aside
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("BR-1001-01", c.getString(0));
            assertEquals("500001", c.getString(1));
            assertEquals("100001", c.getString(2));
            assertEquals("P-1002", c.getString(3));
            assertEquals("PC", c.getString(4));
            assertEquals(5.0, c.getDouble(5), 0);
        }
    }

    /** The product slider (a long tap on a product) open when the system re-creates the screen: the shell stays, the slider's pages close. */
    @Test
    public void productSliderPagesCloseWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1001-01");
        Fragment vaof = SignedInDevice.open(main, "Van Account Order Form");
        settle(() -> orderCell(vaof.getView(), "P-1002", "PC") != null);
        Taps.find(vaof.getView(), DataCell.class, c -> c.getText().toString().contains("\nP-1002\n")).get(0).performLongClick();
        settle(() -> true);
        View slider = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        settle(() -> {
            slider.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            slider.layout(0, 0, 1080, 1920);
            return main.getSupportFragmentManager().findFragmentByTag("f0") != null;   // its first page shows
        });

        ActivityController<MainActivity> shell = ReflectionHelpers.getField(shadowOf(main), "controller");
        shell.recreate(); // e.g. the phone turned, or the process restored
        settle(() -> true);
        assertNotNull(shell.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView());
        assertNull(shell.get().getSupportFragmentManager().findFragmentByTag("f0"));
    }
}
