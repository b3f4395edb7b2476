/*
 * Builds a plain-text top-up receipt from the booked orders and shows it in a preview dialog that
 * can send it to a Bluetooth printer. newInstance stores the context, the visit and the labelled
 * customer, delivery and P.O. lines in fields. onCreateDialog then assembles the text: a header
 * from the visit and the stored user name, product lines and totals from TopUpDbUtil, and a
 * footer. It shows that text, locks the screen orientation and asks for Bluetooth permission.
 * Print starts disabled and follows the connection state that PrinterHelper reports through
 * onPrinterConnect; dismissing closes printer connections, and destroying restores sensor
 * orientation.
 */
package com.renbedor.android.top_up;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.baof.BookingConstants;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.PermissionUtils;
import com.renbedor.android.util.PrinterHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Implements PrinterListener so that the PrinterHelper created in init can report the printer
 * connection state back through onPrinterConnect.
 */
public class TopUpPrePrintingDialog extends DialogFragment implements View.OnClickListener, PrinterHelper.PrinterListener {
    public static final String TAG = TopUpPrePrintingDialog.class.getSimpleName();

    /**
     * These tags are set on the buttons in init and matched in onClick, so each tag must equal its
     * case label exactly.
     */
    private static final String SELECT_PRINTER_BTN_TAG = "Select Printer";
    private static final String PRINT_BTN_TAG = "Print";
    private static final String EXIT_BTN_TAG = "Exit";

    private static final String DIALOG_TITLE = "Print Preview";

    /**
     * Each labelled line ends in "\r\n", so it can be appended to the receipt text as it is.
     */
    private String customerNameWithLabel;
    private String customerContactWithLabel;
    private String deliveryDateWithLabel;
    private String poWithLabel;
    /**
     * Passed to TopUpDbUtil.getProductsToPrint to choose which products the receipt lists.
     */
    private boolean allOrdersProtected;

    /**
     * Preview text shown in the dialog; it stays empty until onCreateDialog fills it.
     */
    private String transactionData = "";

    // init
    private View mLayout;
    private Context mContext;
    private PrinterHelper mPrinterHelper;

    private TextView printDataTxt;
    private Button exitBtn;
    private Button printBtn;
    private Button selectPrinterBtn;
    private Visit visitObject;

    /**
     * Prefixes each value with its label and a CRLF; for example a PO of "1234" becomes "P.O # :
     * 1234\r\n".
     */
    private void setVariables(String customerName, String customerContact, String deliveryDates, String PO, boolean allOrdersProtected, Visit visit) {
        customerNameWithLabel = "Customer Name : " +  customerName + "\r\n";
        this.customerContactWithLabel = "Customer Contact : " + customerContact + "\r\n";
        this.deliveryDateWithLabel = "Request delivery date : " + deliveryDates + "\r\n";
        this.poWithLabel = "P.O # : " + PO + "\r\n";
        this.allOrdersProtected = allOrdersProtected;
        this.visitObject = visit;
    }

    /*********
     * Creates the dialog with the customer and order details to print.
     **/
    public static TopUpPrePrintingDialog newInstance(Context context,
                                                     String customerName, String customerContact, String deliveryDate, String PO, boolean allOrdersProtected, Visit visit) {
        // These fields are set only here. onCreateDialog and printHeader need mContext and
        // visitObject to be non-null, so one the system re-creates closes in onCreate.
        TopUpPrePrintingDialog dialog = new TopUpPrePrintingDialog();
        dialog.mContext = context;
        dialog.setVariables(customerName, customerContact, deliveryDate, PO, allOrdersProtected, visit);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system (a restored process), the dialog has none of what newInstance
        // gave it: it closes, and the user prints again from the finalize screen.
        if (mContext == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The text must be built before init, because init puts it into the preview TextView.
        transactionData = getDataToBePrinted();
        init();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        alertDialogBuilder.setView(mLayout)
                .setCancelable(true)
                .setTitle(DIALOG_TITLE);
        // Pins the activity to its current orientation while the dialog is open; onDestroy undoes
        // it through unlockOrientation.
        lockOrientation();

        // A denied permission is handled in onRequestPermissionsResult below, which closes the
        // preview.
        PermissionUtils.requestBluetoothPermission(requireActivity(), this);
        return alertDialogBuilder.create();
    }

    private void init() {
        // This dialog is the listener, so connection results from the device search come back to
        // onPrinterConnect.
        mPrinterHelper = new PrinterHelper(getContext(), this);

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // Inflated with no parent, because the AlertDialog supplies the container through setView.
        mLayout = layoutInflater.inflate(R.layout.dialog_print_preview, null);

        printDataTxt = mLayout.findViewById(R.id.txt_print_data);
        printDataTxt.setText(transactionData);

        exitBtn = mLayout.findViewById(R.id.btn_exit);
        exitBtn.setTag(EXIT_BTN_TAG);
        exitBtn.setOnClickListener(this);

        printBtn = mLayout.findViewById(R.id.btn_print);
        printBtn.setTag(PRINT_BTN_TAG);
        printBtn.setBackgroundColor(TopUpMain.PRIMARY_LIGHT_COLOR);
        // Print stays disabled and unclickable until onPrinterConnect reports a connection.
        printBtn.setEnabled(false);
        printBtn.setClickable(false);
        printBtn.setOnClickListener(this);

        selectPrinterBtn = mLayout.findViewById(R.id.btn_select_printer);
        selectPrinterBtn.setTag(SELECT_PRINTER_BTN_TAG);
        selectPrinterBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by the tag string set in init rather than by view id.
        String tag = v.getTag().toString();
        switch (tag) {
            case SELECT_PRINTER_BTN_TAG: {
                // Starts the Bluetooth device search; whether a printer connects arrives later in
                // onPrinterConnect.
                mPrinterHelper.findBTDevices();
            } break;

            case PRINT_BTN_TAG: {
                try {
                    // Rebuilds the receipt from the database at the moment of printing, so the
                    // printed text reflects current orders rather than the preview. Any exception
                    // leaves the dialog open and shows a toast.
                    mPrinterHelper.printData(getDataToBePrinted(), "Top Up");
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error encounter. Please Check printer.", Toast.LENGTH_LONG).show();
                }
            } break;

            case EXIT_BTN_TAG: {
                dismiss();
            } break;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal, whether from Exit, cancel or the permission alert, so the
        // printer connection never outlives the dialog.
        mPrinterHelper.closePrinterConnections();
    }

    /****** Retrieve values from top up database based on booked orders *******/
    private String getDataToBePrinted() {
        // The map must hold a String, two Integers and a Double under these keys, or the casts and
        // unboxing below throw. Discounts are passed as zero, so the net value printed equals the
        // grand total.
        TopUpDbUtil topUpDbUtil = new TopUpDbUtil(mContext);
        HashMap<String, Object> printDataResults = topUpDbUtil.getProductsToPrint(allOrdersProtected);
        String productData = (String) printDataResults.get("product_data");
        int numberOfItems = (int) printDataResults.get("number_of_items");
        int numberOfProducts = (int) printDataResults.get("number_of_products");
        double grandTotal = (double) printDataResults.get("total_with_tax");
        // The receipt order is header, product lines, then footer.
        return printHeader() + productData + printFooter(numberOfItems,numberOfProducts, grandTotal, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
    }

    private String printHeader()
    {
        // The user name comes from the "renbedor" preferences; a missing first or last name prints
        // as "error".
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String userName = String.format("%s %s", sharedPreferences.getString("user_first_name", "error"), sharedPreferences.getString("user_last_name", "error"));
        String dateTime = DateTimeUtils.currentDateTimeFormat();
        // Each line appends to the previous string. The result reads account name and code, branch
        // name and code, customer name and contact, date and time, user name, then a dashed rule.
        String accountName = "Account Name : " + visitObject.getAccountName() + "\r\n";
        String accountCode =accountName + "Account Code : " + visitObject.getAccountCode() + "\r\n";
        String branchName = accountCode + "Branch Name : " + visitObject.getBranchName()+ "\r\n";
        String branchCode = branchName +"Branch Code : " + visitObject.getBranchCode()+ "\r\n";
        String customerName = branchCode +   customerNameWithLabel;
        String customerContact = customerName + customerContactWithLabel;
        String orderDateTime = customerContact + "Date / Time : " + dateTime + "\r\n";
        String userNameValue= orderDateTime + "User Name : " + userName + "\r\n";

        return userNameValue + "-------------------------------------\r\n";
    }

    private String printFooter(int numberOfProducts, int numberOfItem, double grandTotal, BigDecimal productDiscount, BigDecimal brandDiscount, BigDecimal principalDiscount, BigDecimal accountDiscount) {
        DecimalFormat  twoDecimalFixedAndCommaFormatter = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER;
        // The four discounts are summed and taken from the grand total; with all four zero, a
        // grand total of 250.0 gives a net value of 250.
        BigDecimal total_discount = productDiscount.add(brandDiscount).add(principalDiscount).add(accountDiscount);
        // calculating Net value
        BigDecimal totalAmount = new BigDecimal(grandTotal);
        BigDecimal netValue = totalAmount.subtract(total_discount);

        String  hyphen = "-------------------------------------";
        // The footer opens with a dashed rule, then the counts, the grand total, the discount
        // lines and the net value. It ends with the delivery date and P.O. lines from
        // setVariables.
        String numberOfPro = hyphen +"\r\n" + "Number of lines : " + numberOfProducts + "\r\n";
        String numberOfItemValue = numberOfPro +"Number of items : " + numberOfItem+ "\r\n";
        String grandTotalValue = BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(grandTotal);
        String grandTotalWithText = numberOfItemValue +"Grand total : " + grandTotalValue+ "\r\n";

        String product_discount = grandTotalWithText +"Product Discount : " + twoDecimalFixedAndCommaFormatter.format(productDiscount)+ "\r\n";
        String brand_discount = product_discount +"Brand Discount : " + twoDecimalFixedAndCommaFormatter.format(brandDiscount)+ "\r\n";
        String principal_discount = brand_discount +"Principal Discount : " + twoDecimalFixedAndCommaFormatter.format(principalDiscount)+ "\r\n";
        String account_discount = principal_discount + "Account Discount : " + twoDecimalFixedAndCommaFormatter.format(accountDiscount)+ "\r\n";
        String volume_discount_less_vat = account_discount +"Account Discount : " + twoDecimalFixedAndCommaFormatter.format(accountDiscount)+ "\r\n";
        String final_tot_discount = volume_discount_less_vat + "Total Amount Less Discount and VAT : " + twoDecimalFixedAndCommaFormatter.format(netValue)+ "\r\n";

        String delDate = final_tot_discount + deliveryDateWithLabel;
        return delDate  + poWithLabel;
    }

    @Override
    public void onPrinterConnect(boolean bGetTexBack) {
        // true enables Print and colours it with the accent colour. false disables it and uses the
        // light accent, which differs from the primary light colour Print starts with in init.
        if (bGetTexBack) {
            printBtn.setClickable(true);
            printBtn.setFocusable(true);
            printBtn.setEnabled(true);
            printBtn.setBackgroundColor(TopUpMain.ACCENT_COLOR);
        } else {
            printBtn.setClickable(false);
            printBtn.setFocusable(false);
            printBtn.setEnabled(false);
            printBtn.setBackgroundColor(TopUpMain.ACCENT_LIGHT_COLOR);
        }
    }

//    ******************** Lock Screen Orientation ********************
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores sensor-driven rotation after lockOrientation pinned it.
        unlockOrientation();
    }

    public void lockOrientation() {

        // Locks to the sensor variant of the current orientation, so the device can still turn 180
        // degrees within landscape or portrait but cannot switch between them.
        int currentOrientation = getResources().getConfiguration().orientation;
        if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else{
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    public void unlockOrientation() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // If any permission is denied, shows an alert that cannot be cancelled. Its only button
        // closes the preview, which in turn closes the printer connections in onDismiss.
        if (!PermissionUtils.allGranted(permissions, grantResults)) {
            new AlertDialog.Builder(requireContext())
                    .setMessage("Please grant permissions for Renbedor to function properly")
                    .setPositiveButton("Continue", (dialog, which) -> dismiss())
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }
}
