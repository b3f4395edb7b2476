package com.renbedor.android.account_receivables;

import static com.renbedor.android.StandInServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.renbedor.android.DeviceBoot;
import com.renbedor.android.R;
import com.renbedor.android.SignedInDevice;
import com.renbedor.android.StandInServerRule;
import com.renbedor.android.Taps;
import com.renbedor.android.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A cash payment on a ticked invoice of the visited branch, saved with its OR no. and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ARMainTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void boot() throws Exception {
        DeviceBoot.boot();
    }

    @Test
    public void tickedInvoiceIsPaidSavedAndUploaded() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        payFirstInvoiceInCash(main, "1000");

        List<List<String>> saved = Taps.rows("SELECT c.account_code, c.branch_code, c.invoice_number, c.invoice_date, c.amount_payment,"
                + " c.total_cash_amount, i.ar_invoice_number FROM ar_collections c"
                + " JOIN ar_collection_invoices i ON i.ar_collection_unique_id = c.ar_unique_id");
        assertEquals(1, saved.size());
        assertEquals("ACC-1002", saved.get(0).get(0));
        assertEquals("BR-1002-01", saved.get(0).get(1));
        assertEquals("SI-2001", saved.get(0).get(2));
        assertEquals("2026-12-15", saved.get(0).get(3));
        assertEquals("1000.00", saved.get(0).get(4));
        assertEquals(1000, Double.parseDouble(saved.get(0).get(5)), 0);
        assertEquals("SI-2001", saved.get(0).get(6));
        assertEquals("Gate closed at 5", Taps.rows("SELECT notes FROM ar_collections").get(0).get(0));

        Taps.sync(main);
        List<String> sent = server.received("accountsReceivablesUpload");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("SI-2001"));
        assertTrue(sent.get(0), java.net.URLDecoder.decode(sent.get(0), "UTF-8").contains("\"notes\":\"Gate closed at 5\""));
        assertEquals("1", Taps.rows("SELECT uploaded FROM ar_collections").get(0).get(0));
    }

    @Test
    public void paymentAvailabilityAndCreditStandingAreSavedForTheTickedInvoice() throws Exception {
        MainActivity main = SignedInDevice.mainShell();
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        Fragment ar = SignedInDevice.open(main, "Accounts Receivables");
        settle(() -> Taps.find(ar.getView(), CheckBoxDataCell.class, c -> true).size() == 2);
        Taps.find(ar.getView(), CheckBoxDataCell.class, c -> true).get(1).setChecked(true);

        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_payment_availability).performClick();
        settle(() -> true);
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((RadioButton) Taps.find(form, RadioButton.class, r -> "No".contentEquals(r.getText())).get(0)).setChecked(true);
        Spinner standing = form.findViewById(R.id.spnr_credit_standing);
        standing.setSelection(1);
        assertEquals("Over Credit Limit", standing.getSelectedItem().toString());
        form.findViewById(R.id.btn_save).performClick();
        Taps.dialogButton(Dialog.BUTTON_POSITIVE);

        List<List<String>> saved = Taps.rows("SELECT invoice_number, branch_code, payment_availability, credit_status"
                + " FROM ar_payment_availability_credit_standing");
        assertEquals(1, saved.size());
        assertEquals(java.util.Arrays.asList("SI-2002", "BR-1002-01", "0", "Over Credit Limit"), saved.get(0));
    }

    @Test
    public void afterAPaymentTheReloadedInvoiceIsUntickedAndTickingItAddsItsBalance() throws Exception {
        // checkList was not cleared after a payment, so the paid row came back ticked though not selected
        MainActivity main = SignedInDevice.mainShell();
        payFirstInvoiceInCash(main, "1000");
        shadowOf(main).receiveResult(new android.content.Intent(main, ApplyPaymentActivity.class), android.app.Activity.RESULT_OK, null);
        Fragment ar = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        settle(() -> ((ARObject) Taps.find(ar.getView(), CheckBoxDataCell.class, c -> true).get(0).getTag()).mRunningBalance.doubleValue() == 500);   // reloaded
        CheckBoxDataCell first = Taps.find(ar.getView(), CheckBoxDataCell.class, c -> true).get(0);
        assertEquals("SI-2001", ((ARObject) first.getTag()).invoiceNumber);
        assertFalse("SI-2001 shows ticked after the payment", first.isChecked());
        first.setChecked(true);

        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        View menu = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("500.00", ((TextView) menu.findViewById(R.id.text_amount_to_pay)).getText().toString());
    }

    @Test
    public void finalizeAmountsComeBackFromAParcelAsTheyWent() {
        // fault: an amount went through a double and came back as its binary expansion, 0.10 as 0.1000000000000000055...
        ARFinalizeObject sent = new ARFinalizeObject();
        sent.totalCashPayment = new java.math.BigDecimal("0.10");
        android.os.Parcel parcel = android.os.Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ARFinalizeObject back = ARFinalizeObject.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(new java.math.BigDecimal("0.10"), back.totalCashPayment);
    }

    /** In a visit of BR-1002-01: ticks the first invoice (SI-2001), pays it in cash and saves it with its OR no. and date. */
    public static void payFirstInvoiceInCash(MainActivity main, String cash) throws Exception {
        SignedInDevice.logInToVisit(main, "BR-1002-01");
        Fragment ar = SignedInDevice.open(main, "Accounts Receivables");
        assertTrue(ar instanceof ARMain);
        settle(() -> Taps.find(ar.getView(), CheckBoxDataCell.class, c -> true).size() == 2);
        CheckBoxDataCell first = Taps.find(ar.getView(), CheckBoxDataCell.class, c -> true).get(0);
        assertEquals("SI-2001", ((ARObject) first.getTag()).invoiceNumber);
        first.setChecked(true);

        shadowOf(main).clickMenuItem(R.id.action_function_controls);
        settle(() -> true);
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_save).performClick();
        ApplyPaymentActivity apply = Robolectric.buildActivity(ApplyPaymentActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) apply.findViewById(R.id.input_cash_amount)).setText(cash);
        apply.findViewById(R.id.btn_next).performClick();
        FinalizingPaymentActivity fin = Robolectric.buildActivity(FinalizingPaymentActivity.class,
                shadowOf(apply).getNextStartedActivityForResult().intent).setup().get();

        fin.findViewById(R.id.menu_receipt_number).performClick();
        settle(() -> true);
        Dialog pick = ((DialogFragment) fin.getSupportFragmentManager().getFragments().get(0)).getDialog();
        ListView invoices = Taps.find(pick.getWindow().getDecorView(), ListView.class, l -> true).get(0);
        invoices.performItemClick(invoices.getChildAt(0), 0, 0);
        settle(() -> true);
        assertEquals("SI-2001", ((TextView) fin.findViewById(R.id.text_receipt_number)).getText().toString());
        fin.findViewById(R.id.input_official_date).performClick();
        Taps.datePicker(2026, 12, 15);
        View notesField = fin.findViewById(R.id.input_notes);   // a touch, not a click: the first one opens Add Notes
        long t = android.os.SystemClock.uptimeMillis();
        notesField.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        notesField.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        settle(() -> true);   // Add Notes → Add → Write Notes → Save, then Close
        android.app.AlertDialog notes = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Add Notes", shadowOf(notes).getTitle().toString());
        Taps.dialogButton(Dialog.BUTTON_POSITIVE);
        ((EditText) Taps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, e -> true).get(0)).setText("Gate closed");
        Taps.dialogButton(Dialog.BUTTON_POSITIVE);
        View listed = notes.findViewById(R.id.rv_apply_notes);   // a touch on the listed note opens it to edit
        listed.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        listed.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        settle(() -> true);
        ((EditText) Taps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, e -> true).get(0)).setText("Gate closed at 5");
        Taps.dialogButton(Dialog.BUTTON_POSITIVE);
        notes.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(fin).clickMenuItem(R.id.ac_save);
        Taps.dialogButton(Dialog.BUTTON_POSITIVE);
        Taps.dialogButton(Dialog.BUTTON_POSITIVE);
        assertTrue(fin.isFinishing());
    }
}
