/*
 * Builds a plain-text stock audit report from the audit report temp table, the saved user details
 * and the launching intent, shows it in a dialog, and prints it through PrinterHelper.
 * onCreateDialog builds the text first; init then inflates the layout, puts the text in it and
 * wires the three buttons, whose tags route clicks through a single onClick switch. The Print
 * button starts disabled, and PrinterHelper's onPrinterConnect callback switches it on or off as
 * the connection state changes.
 */
package com.renbedor.android.stock_audit.views;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.stock_audit.models.AuditReportTempDb;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.PrinterHelper;
import com.renbedor.android.util.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StockAuditPrintPreview extends DialogFragment implements PrinterHelper.PrinterListener,View.OnClickListener {

    private final String TAG = getClass().getSimpleName();

    private static final String DIALOG_TITLE = "Print Preview";
    private static final String EXIT_BTN_TAG = "Exit";
    private static final String PRINT_BTN_TAG = "Print";
    private static final String SELECT_PRINTER_BTN_TAG = "Select Printer";


    private AdjustmentV2 mMainLayout;
    private View mLayout;
    private TextView printDataTxt;
    private Button exitBtn,
            printBtn,
            selectPrinterBtn;
    private PrinterHelper mPrinterHelper;
    private String mTextPrintContent;

    public StockAuditPrintPreview(){

    }

    /**
     * Keeps the screen in a field; onCreateDialog falls back to the hosting activity when this
     * field is null.
     */
    public static StockAuditPrintPreview make(AdjustmentV2 context){
        StockAuditPrintPreview mDialog = new StockAuditPrintPreview();
        mDialog.mMainLayout = context;

        return mDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // On re-creation the field is null, so the host activity is used; that activity must be an
        // AdjustmentV2 or the cast fails.
        if (mMainLayout == null) {
            mMainLayout = (AdjustmentV2) getActivity();
        }
        // The text must exist before init(), because init() puts it into the preview view.
        mTextPrintContent = getPrintDetails();
        init();

        AlertDialog.Builder builder = new AlertDialog.Builder(mMainLayout);
        builder.setView(mLayout)
                .setCancelable(true)
                .setTitle(DIALOG_TITLE);
        return builder.create();
    }

    private void init(){
        // The dialog registers itself as the listener, so connection changes arrive in
        // onPrinterConnect.
        mPrinterHelper = new PrinterHelper(mMainLayout, this);

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        mLayout = layoutInflater.inflate(R.layout.dialog_print_preview, null);

        printDataTxt = mLayout.findViewById(R.id.txt_print_data);
        printDataTxt.setText(mTextPrintContent);

        exitBtn = mLayout.findViewById(R.id.btn_exit);
        exitBtn.setTag(EXIT_BTN_TAG);
        exitBtn.setOnClickListener(this);

        printBtn = mLayout.findViewById(R.id.btn_print);
        printBtn.setTag(PRINT_BTN_TAG);
        printBtn.setBackgroundColor(1);
        // Printing stays off until onPrinterConnect reports a connection.
        printBtn.setEnabled(false);
        printBtn.setClickable(false);
        printBtn.setOnClickListener(this);

        selectPrinterBtn = mLayout.findViewById(R.id.btn_select_printer);
        selectPrinterBtn.setTag(SELECT_PRINTER_BTN_TAG);
        selectPrinterBtn.setOnClickListener(this);

    }

    @Override
    public void onPrinterConnect(boolean isConnected) {
        // Clickable, focusable and enabled are all switched together, so the button's state
        // follows the connection both ways.
        if(isConnected){
            printBtn.setClickable(true);
            printBtn.setFocusable(true);
            printBtn.setEnabled(true);
            printBtn.setBackgroundColor(2);
        }else{
            printBtn.setClickable(false);
            printBtn.setFocusable(false);
            printBtn.setEnabled(false);
            printBtn.setBackgroundColor(3);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getTag().toString()){
            case PRINT_BTN_TAG:
                try {
                    // Any exception from printing is caught and shown as a toast, and the dialog
                    // stays open so that printing can be tried again.
                    mPrinterHelper.printData(mTextPrintContent, "Stock Audit Report");
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error encounter. Please Check printer.", Toast.LENGTH_LONG).show();
                }
                break;
            case EXIT_BTN_TAG:
                dismiss();
                break;
            case SELECT_PRINTER_BTN_TAG:
                // As the last case, it needs no break.
                mPrinterHelper.findBTDevices();
        }
    }

    private String getPrintDetails(){
        RenbedorDatabase mDatabase = RenbedorDatabase.getInstance(mMainLayout);
        SQLiteDatabase dbWritable = mDatabase.getWritableDatabase();

        AuditReportTempDb auditReportTempDb = new AuditReportTempDb(mMainLayout, dbWritable);
        // Both totals are made non-negative with abs(), whatever sign they are stored with.
        BigDecimal overGrandTotal = auditReportTempDb.getGrandTotal(0).abs();
        BigDecimal underGrandTotal = auditReportTempDb.getGrandTotal(1).abs();
        // Over minus under, rounded to 2 places half-up: over 150.005 and under 100 give 50.005,
        // which rounds to 50.01; the result is negative when under exceeds over.
        BigDecimal amountToBePaid = overGrandTotal.subtract(underGrandTotal).setScale(2, RoundingMode.HALF_UP);
        // The item count comes from the launching intent and is 0 when the extra is missing.
        int itemCount = mMainLayout
                .getIntent()
                .getIntExtra(Constants.VARIANCE_COUNT, 0);
        // The report reads in this order: header, short products, over products, footer.
        String print = printHeader()
                + auditReportTempDb.getShortProduct()
                + auditReportTempDb.getOverProduct()
                + getFooter(itemCount, underGrandTotal.doubleValue(), overGrandTotal.doubleValue(), amountToBePaid.doubleValue());
        return print;
    }

    private String printHeader(){
        // Reads the app's private "renbedor" preferences file; a missing user name prints as
        // "error".
        SharedPreferences prefs = getActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // The names are joined by one space, with no padding.
        String userFullName = String.format("%s %s", prefs.getString("user_first_name", "error"), prefs.getString("user_last_name", "error"));
        // Missing auditor names default to empty, so the line still prints, with a blank name.
        String auditorFullName = String.format("%s %s", prefs.getString("auditor_first_name", ""), prefs.getString("auditor_last_name", ""));
        // A missing warehouse name leaves only the label on its line.
        String warehouseNameValue = prefs.getString("warehouse_name", "");
        String warehouseName = "Warehouse Name : " + warehouseNameValue + "\r\n";
        // The time is taken when the preview is built, not when it is printed.
        String datetime = DateTimeUtils.currentDateTimeFormat();
        String forUser = warehouseName +"User : " + userFullName + "\r\n";
        String forAuditor = forUser + "Auditor Name : " + auditorFullName + "\r\n";
        String forDateTime = forAuditor + "Date / Time : " + datetime + "\r\n";
        // Each line ends with "\r\n", and a dashed line closes the header.
        return forDateTime + "-------------------------------------\r\n";
    }

    /**
     * Each amount goes through StringUtils.moneyFormatter, and a dashed line opens and closes the
     * footer.
     */
    private String getFooter(int itemCount, double underGrandTotal, double overGrandTotal, double amountToBePaid){
        String countItem = "-------------------------------------\r\nItem Count : " + String.valueOf(itemCount) + "\r\n";
        String forUnderTotal = countItem + "Over Grand Total : " + StringUtils.moneyFormatter(underGrandTotal) + "\r\n";
        String forOverTotal = forUnderTotal + "Under Grand Total : " + StringUtils.moneyFormatter(overGrandTotal) + "\r\n";
        String lastTotal = forOverTotal + "Amount to be paid : " + StringUtils.moneyFormatter(amountToBePaid) + "\r\n";
        return lastTotal + "-------------------------------------\r\n";
    }

}
