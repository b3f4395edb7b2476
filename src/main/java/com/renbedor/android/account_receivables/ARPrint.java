/*
 * Builds a plain-text payment receipt from the state of a FinalizingPaymentActivity and shows it
 * in a dialog with Exit, Print and Select Printer buttons. When the dialog is created, the whole
 * text is assembled once: a header from shared preferences and the activity's receipt fields, a
 * body of cash, checks and deductions, and a footer with totals and notes. That same text fills
 * the preview and is sent to PrinterHelper. Print starts disabled and is switched on or off only
 * by PrinterHelper's onPrinterConnect callback.
 */
package com.renbedor.android.account_receivables;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.PrinterHelper;

import java.math.BigDecimal;

public class ARPrint extends DialogFragment implements PrinterHelper.PrinterListener, View.OnClickListener {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Source of every printed value. make sets it, and onCreateDialog replaces it with the host
     * activity when that host is a FinalizingPaymentActivity.
     */
    private FinalizingPaymentActivity mMainLayout;
    private View mLayout;
    private TextView printDataTxt;
    private PrinterHelper mPrinterHelper;
    private Button exitBtn;
    private Button printBtn;
    private Button selectPrinterBtn;
    /**
     * Built once in onCreateDialog, so the preview and the printed output are always the same
     * text.
     */
    private String mTextPrintContent;

    private static final String DIALOG_TITLE = "Print Preview";
    /**
     * These tags double as the switch keys in onClick, and each button is given one of them in
     * init.
     */
    private static final String EXIT_BTN_TAG = "Exit";
    private static final String PRINT_BTN_TAG = "Print";
    private static final String SELECT_PRINTER_BTN_TAG = "Select Printer";

    /**
     * A fragment the system recreates does not go through this factory, which is why
     * onCreateDialog takes the activity again from getActivity.
     */
    public static ARPrint make(FinalizingPaymentActivity layout) {
        ARPrint arPrint = new ARPrint();
        arPrint.mMainLayout = layout;

        return arPrint;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() instanceof FinalizingPaymentActivity) {
            mMainLayout = (FinalizingPaymentActivity) getActivity();
        }
        // This must run before init, because init puts this text into the preview view.
        mTextPrintContent = getPrintDetails();
        init();
        AlertDialog.Builder builder = new AlertDialog.Builder(mMainLayout);

        // Chain together various setter methods to set the dialog characteristics
        builder.setView(mLayout)

                .setCancelable(true)
                .setTitle(DIALOG_TITLE);
        // The retained fragment keeps its fields, including mPrinterHelper and the built text,
        // when the activity is recreated for a configuration change.
        setRetainInstance(true);

        // Get the AlertDialog from create()
        return builder.create();
    }

    private void init() {
        // Passing this as the listener sends the helper's connection results to onPrinterConnect.
        mPrinterHelper = new PrinterHelper(mMainLayout, this);

        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        mLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_print_preview, null);
        printDataTxt = mLayout.findViewById(R.id.txt_print_data);
        printDataTxt.setText(mTextPrintContent);

        exitBtn = mLayout.findViewById(R.id.btn_exit);
        exitBtn.setTag(EXIT_BTN_TAG);
        exitBtn.setOnClickListener(this);
        printBtn = mLayout.findViewById(R.id.btn_print);
        printBtn.setTag(PRINT_BTN_TAG);
        printBtn.setBackgroundColor(FinalizingPaymentActivity.PRIMARY_LIGHT_COLOR);
        // Stays disabled until onPrinterConnect(true) enables it.
        printBtn.setEnabled(false);
        printBtn.setClickable(false);
        printBtn.setOnClickListener(this);
        selectPrinterBtn = mLayout.findViewById(R.id.btn_select_printer);
        selectPrinterBtn.setTag(SELECT_PRINTER_BTN_TAG);
        selectPrinterBtn.setOnClickListener(this);
    }

    @Override
    public void onPrinterConnect(boolean isConnected) {
        if (isConnected) {
            printBtn.setClickable(true);
            printBtn.setFocusable(true);
            printBtn.setEnabled(true);
            printBtn.setBackgroundColor(FinalizingPaymentActivity.ACCENT_COLOR);
        } else {
            printBtn.setClickable(false);
            printBtn.setFocusable(false);
            printBtn.setEnabled(false);
            printBtn.setBackgroundColor(FinalizingPaymentActivity.ACCENT_LIGHT_COLOR);
        }
    }

    @Override
    public void onClick(View v) {

        // init tags all three buttons, so getTag is non-null for any click routed here.
        String tag = v.getTag().toString();
        switch (tag) {
            case EXIT_BTN_TAG:
                dismiss();
                break;
            case PRINT_BTN_TAG:
                // A print failure is caught and shown as a toast, and the dialog stays open so the
                // user can try again.
                try {
                    mPrinterHelper.printData(mTextPrintContent, "Account Receivables");
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error encounter. Please Check printer.", Toast.LENGTH_LONG).show();
                }
                break;
            case SELECT_PRINTER_BTN_TAG:
                // Starts PrinterHelper's device lookup. Print remains unavailable until
                // onPrinterConnect reports a connection.
                mPrinterHelper.findBTDevices();
        }

    }

    private String getPrintDetails() {
        StringBuilder output = new StringBuilder();

        output.append(getHeader());
        output.append(getBody());
        output.append(getFooter());

        return output.toString();
    }

    private String getHeader() {

        // If a name key is missing, that name shows as "error".
        SharedPreferences sp = getActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // %1s and %2s set minimum widths, not argument positions, so a one-letter last name is
        // padded: "Ann" and "K" give "Ann  K".
        String preparedBy = String.format("%1s %2s", sp.getString("user_first_name", "error"), sp.getString("user_last_name", "error"));
        // Each line is appended to the string built so far, so the returned value holds all header
        // lines in order.
        String accountCode = "Account Code : " + mMainLayout.mArFinalizeObject.accountCode + "\r\n";
        String accountName = accountCode + "Account Name : " + mMainLayout.mArFinalizeObject.accountName + "\r\n";
        String officialReceiptNumber = accountName + "Official Receipt : " + mMainLayout.textReceiptNumber.getText().toString() + "\r\n";
        String officialReceiptDate = officialReceiptNumber + "Official Receipt Date: " + mMainLayout.inputOfficialDate.getText().toString() + "\r\n";
        // The timestamp is taken when the dialog is built, not when Print is pressed.
        String currentDate = DateTimeUtils.currentDateTimeFormat();
        String user = officialReceiptDate + "User : " + preparedBy + "\r\n";
        String dateTime = user + "Date / Time : " + currentDate + "\r\n";
        return dateTime + "-------------------------------------\r\n";
    }

    private String getBody() {

        // The body lists the cash total, then the check section, then the deduction section,
        // followed by a separator.
        String totalCashPayment = "Total Cash Payment : " + mMainLayout.mArFinalizeObject.totalCashPayment + "\r\n";
        String checks = totalCashPayment + getCheck();
        String deductions = checks + getDeduction();
        return deductions + "-------------------------------------\r\n";
    }

    private String getFooter() {

        // Deductions count as paid. For example, an amount due of 1000 with a payment of 700 and a
        // deduction of 50 prints 750 paid and a balance of 250. The balance goes negative when the
        // paid total exceeds the amount due.
        BigDecimal totalPaid = mMainLayout.mArFinalizeObject.amountPayment.add(mMainLayout.mArFinalizeObject.totalDeduction);
        BigDecimal balance = mMainLayout.mArFinalizeObject.amountDue.subtract(totalPaid);
        String amountDue = "Amount Due : " + mMainLayout.mArFinalizeObject.amountDue + "\r\n";
        String totalAmountPaid = amountDue + "Total Amount Paid : " + totalPaid + "\r\n";
        String balanceResult = totalAmountPaid + "Balance : " + balance + "\r\n";
        String spacer = balanceResult + "\r\n";
        // The notes given in Add Notes, as the save keeps them (DBModelOfCollections).
        String notes = spacer + "Notes : " + android.text.TextUtils.join("\n", mMainLayout.mArFinalizeObject.transactionNotes) + "\r\n";

        return notes;
    }

    private String getCheck() {

        String checks = "Total Check : " + mMainLayout.mArFinalizeObject.totalCheckAmount + "\r\n";
        // Each check adds four indented lines and a blank line. With no checks, only the total
        // line is printed.
        for (ObjectOfCheck checkObj : mMainLayout.mListChecks) {
            String bankOfCheck = checks + "  Bank Of Check : " + checkObj.bankOfCheck + "\r\n";
            String checkNumber = bankOfCheck + "  Check Number : " + checkObj.checkNumber + "\r\n";
            String amount = checkNumber + "  Check Amount : " + checkObj.mCheckAmount + "\r\n";
            String checkDate = amount + "  Check Date : " + checkObj.checkDate + "\r\n\n";
            checks = checkDate;
        }

        return "" + checks;
    }

    private String getDeduction() {

        String deductions = "Total Deduction : " + mMainLayout.mArFinalizeObject.totalDeduction + "\r\n";
        // Each deduction adds six indented lines and a blank line. With no deductions, only the
        // total line is printed.
        for (ObjectOfDeduction deductionObj : mMainLayout.mListDeductions) {
            String type = deductions + "  Type : " + deductionObj.deductionType + "\r\n";
            String invoiceNumber = type + "  Invoice Number : " + deductionObj.invoiceNumber + "\r\n";
            String documentName = invoiceNumber + "  Document Name : " + deductionObj.documentName + "\r\n";
            String documentNumber = documentName + "  Document Number : " + deductionObj.documentNumber + "\r\n";
            String amount = documentNumber + "  Amount : " + deductionObj.mAmount + "\r\n";
            String documentDate = amount + "  Document Date : " + deductionObj.documentDate + "\r\n\n";
            deductions = documentDate;
        }
        // Adds one more line break before getBody appends the separator.
        deductions = deductions + "\r\n";

        return deductions;
    }

}
