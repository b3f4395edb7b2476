package com.renbedor.android.crr;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.account_receivables.ARMainTest;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.activities.RemitActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** An unremitted AR cash collection remitted to the cashier (cashier PIN upload), then marked remitted. */
@RunWith(RobolectricTestRunner.class)
public class CollectionRemittanceMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Rule
    public org.junit.rules.TemporaryFolder prints = new org.junit.rules.TemporaryFolder();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
        System.setProperty("renbedor.print.dir", prints.getRoot().getPath());
    }

    @Test
    public void cashCollectionIsRemittedWithTheCashiersPin() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        ARMainTest.payFirstInvoiceInCash(main, "1000");
        Fragment crr = SignedInDevice.open(main, "Collections Remittance");
        assertTrue(crr instanceof CollectionRemittanceMain);
        settle(() -> crr.getView().findViewById(R.id.progress_circle).getVisibility() == View.GONE);

        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        View menu = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(((TextView) menu.findViewById(R.id.text_cash_collected)).getText().toString().contains("1,000.00"));
        menu.findViewById(R.id.btn_remit).performClick();
        RemitActivity remit = Robolectric.buildActivity(RemitActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        settle(() -> true);
        assertTrue(((TextView) remit.findViewById(R.id.tv_total_for_remittance)).getText().toString().contains("1,000.00"));

        // Print receipt → preview → Select Printer → the paired printer → Print ("Other" printer: text): a job with the collection
        shadowOf(remit).clickMenuItem(R.id.print_receipt);
        settle(() -> remit.getSupportFragmentManager().findFragmentByTag("print preview") != null);
        android.app.Dialog preview = ((PrintDialog) remit.getSupportFragmentManager().findFragmentByTag("print preview")).getDialog();
        String job = com.renbedor.android.Taps.printOnListedPrinter(preview, prints.getRoot());
        assertTrue(job, job.contains("Bayanihan Mart - Cubao") && job.contains("TOTAL REMITTANCE:               1,000.00"));
        preview.findViewById(R.id.btn_back).performClick();

        shadowOf(remit).clickMenuItem(R.id.cashier_pin);
        settle(() -> remit.getSupportFragmentManager().findFragmentByTag("cashier pin") != null);
        View pin = ((CashierPinDialog) remit.getSupportFragmentManager().findFragmentByTag("cashier pin")).getDialog()
                .getWindow().getDecorView();
        ((EditText) pin.findViewById(R.id.input_cashier_username)).setText("cashier01");
        ((EditText) pin.findViewById(R.id.input_cashier_password)).setText("secret");
        ((EditText) pin.findViewById(R.id.input_cashier_pin)).setText("1234");
        pin.findViewById(R.id.btn_upload).performClick();
        settle(() -> pin.findViewById(R.id.btn_close).isEnabled());

        List<String> sent = server.received("UploadCollectionRemittance/uploadV3");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("cashier01") && sent.get(0).contains("SI-2001"));
        assertEquals("1", Taps.rows("SELECT remitted FROM ar_collections").get(0).get(0));
        pin.findViewById(R.id.btn_close).performClick();
        assertTrue(remit.isFinishing());
    }

    @Test
    public void amountCellTappedBeforeAnyCountCellDoesNotCrashTheCashBreakdown() throws Exception {
        // Fault: an amount cell tapped before any count cell left the denomination null, and OK on the calculator crashed on it
        MainActivity main = SignedInDevice.mainShell();
        ARMainTest.payFirstInvoiceInCash(main, "1000");
        Fragment crr = SignedInDevice.open(main, "Collections Remittance");
        settle(() -> crr.getView().findViewById(R.id.progress_circle).getVisibility() == View.GONE);
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_remit).performClick();
        RemitActivity remit = Robolectric.buildActivity(RemitActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        settle(() -> true);

        remit.findViewById(R.id.tv_cash_remittance).performClick();
        settle(() -> remit.getSupportFragmentManager().findFragmentByTag("cash breakdown") != null);
        CashBreakdownDialog breakdown = (CashBreakdownDialog) remit.getSupportFragmentManager().findFragmentByTag("cash breakdown");
        View sheet = breakdown.getDialog().getWindow().getDecorView();
        sheet.findViewById(R.id.txt_amount_500).performClick();
        settle(() -> true);
        assertNull("an amount cell opens no calculator", breakdown.getChildFragmentManager().findFragmentByTag("calc"));
        sheet.findViewById(R.id.txt_qty_500).performClick();
        Taps.calculator(breakdown.getChildFragmentManager(), "2");
        assertEquals("1,000.00", ((TextView) sheet.findViewById(R.id.text_total_value)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) breakdown.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> true);
        assertTrue(((TextView) remit.findViewById(R.id.tv_cash_remittance)).getText().toString().contains("1,000.00"));
    }

    @Test
    public void aCancelledExpenseEditKeepsItsType() throws Exception {
        // Fault: Cancel on an expense's edit kept the type picked in it
        MainActivity main = SignedInDevice.mainShell();
        ARMainTest.payFirstInvoiceInCash(main, "1000");
        Fragment crr = SignedInDevice.open(main, "Collections Remittance");
        settle(() -> crr.getView().findViewById(R.id.progress_circle).getVisibility() == View.GONE);
        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_remit).performClick();
        RemitActivity remit = Robolectric.buildActivity(RemitActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        settle(() -> true);

        remit.findViewById(R.id.tv_expenses).performClick();
        settle(() -> true);
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        settle(() -> rows.getChildCount() == 1);
        rows.findViewById(R.id.list_item_crr_expense_add).performClick();
        settle(() -> true);
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.input_expense_value)).setText("150");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> rows.getLayoutManager().findViewByPosition(1) != null);
        View row = rows.getLayoutManager().findViewByPosition(0);
        assertNotNull(SignedInDevice.findText(row, "Meals"));

        // Edit the expense, pick Parking, Cancel: reopened, the list still shows Meals
        row.performClick();
        settle(() -> true);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner type = edit.findViewById(R.id.spinner_expense_type);
        assertEquals("Parking", type.getItemAtPosition(1));
        type.setSelection(1);
        settle(() -> true);
        edit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(() -> true);
        list.cancel();
        remit.findViewById(R.id.tv_expenses).performClick();
        settle(() -> true);
        RecyclerView reopened = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        settle(() -> reopened.getLayoutManager().findViewByPosition(1) != null);
        assertNotNull(SignedInDevice.findText(reopened.getLayoutManager().findViewByPosition(0), "Meals"));
    }
}
