package com.renbedor.android.discounts;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.BaofFinalizeActivity;
import com.renbedor.android.activities.BaofFinalizeActivityTest;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.baof.BookingMain;
import com.renbedor.android.baof.BookingMainTest;
import com.renbedor.android.main.RenbedorDatabase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** A salesman discount given from the booking order form's menu is saved with the booking. */
@RunWith(RobolectricTestRunner.class)
public class SalesmanDiscountDialogTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    static Dialog shown(MainActivity main, String tag) throws InterruptedException {
        settle(() -> main.getSupportFragmentManager().findFragmentByTag(tag) instanceof DialogFragment
                && ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void salesmanDiscountIsAppliedToTheSavedBooking() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        BookingMain form = BookingMainTest.openForm(main);
        BookingMainTest.order(form, "P-1002", "CS", "2");

        // menu → Salesman Discount → amount 5 (from the calculator) → Apply
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.txt_salesman_discount_btn).performClick();
        Dialog discount = shown(main, "Salesman Discount");
        discount.findViewById(R.id.et_discount_amount).performClick();
        Dialog calc = shown(main, "discount calc");
        calc.findViewById(R.id.btn_5).performClick();
        calc.findViewById(R.id.btn_ok).performClick();
        settle(() -> true);
        discount.findViewById(android.R.id.button1).performClick();
        settle(() -> true);

        // the breakdown from the menu lists it
        menu.getContentView().findViewById(R.id.txt_discount).performClick();
        Dialog breakdown = shown(main, "Discount breakdown");
        assertNotNull(SignedInDevice.findText(breakdown.getWindow().getDecorView(), "Salesman Discount"));
        breakdown.dismiss();
        settle(() -> true);

        // then finalize and save
        menu.dismiss();
        BaofFinalizeActivity finalize = BaofFinalizeActivityTest.finalizeFromMenu(main);
        String systemId = BaofFinalizeActivityTest.save(main, finalize);
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT value_before_discount, value_after_discount FROM discounts_salesman_applied WHERE transaction_id = ?", new String[]{systemId})) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getDouble(1) < c.getDouble(0));
        }
    }

    /** The salesman discount open when the system re-creates the screen: the shell stays, the discount closes. */
    @Test
    public void salesmanDiscountClosesWhenTheScreenIsRecreated() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        BookingMain form = BookingMainTest.openForm(main);
        BookingMainTest.order(form, "P-1002", "CS", "2");
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.txt_salesman_discount_btn).performClick();
        shown(main, "Salesman Discount");
        menu.dismiss();

        ActivityController<MainActivity> shell = ReflectionHelpers.getField(shadowOf(main), "controller");
        shell.recreate(); // e.g. the phone turned, or the process restored
        settle(() -> true);
        assertNotNull(shell.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView());
        assertTrue(shell.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof SalesmanDiscountDialog));
    }

    @Test
    public void percentageSalesmanDiscountIsExactlyThatPercentOfTheOrder() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        BookingMain form = BookingMainTest.openForm(main);
        BookingMainTest.order(form, "P-1002", "CS", "2");   // 2 × 483.84 = 967.68, no other discount

        // menu → Salesman Discount → Percentage, 7.5 (from the calculator) → Apply
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.txt_salesman_discount_btn).performClick();
        Dialog discount = shown(main, "Salesman Discount");
        ((Spinner) discount.findViewById(R.id.spinner_percentage_or_value)).setSelection(1);   // Percentage
        settle(() -> true);
        discount.findViewById(R.id.et_discount_amount).performClick();
        Taps.calculator(main.getSupportFragmentManager(), "7.5");
        discount.findViewById(android.R.id.button1).performClick();
        settle(() -> true);
        menu.dismiss();

        // the menu opened again works the discount out on the order's total once it has loaded:
        // 7.5 % of 967.68 is 72.58 (7.5 % rounded to 8 % made it 77.41)
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        PopupWindow again = shadowOf(main.getApplication()).getLatestPopupWindow();
        settle(() -> again.getContentView().findViewById(R.id.popupMenuLayout).getVisibility() == View.VISIBLE);
        assertEquals("72.58", ((TextView) again.getContentView().findViewById(R.id.txt_discount)).getText().toString());

        // and the booking is saved with it
        again.getContentView().findViewById(R.id.txt_finalize_btn).performClick();
        BaofFinalizeActivity finalize = BaofFinalizeActivityTest.startedFinalize(main);
        String systemId = BaofFinalizeActivityTest.save(main, finalize);
        try (Cursor c = RenbedorDatabase.getInstance(main).getReadableDatabase().rawQuery(
                "SELECT value_before_discount, discount_value FROM discounts_salesman_applied WHERE transaction_id = ?", new String[]{systemId})) {
            assertTrue(c.moveToFirst());
            assertEquals(967.68, c.getDouble(0), 0.001);
            assertEquals(72.576, c.getDouble(1), 0.001);
        }
    }
}
