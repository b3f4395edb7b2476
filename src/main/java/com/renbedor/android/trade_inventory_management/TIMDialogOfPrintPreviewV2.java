package com.renbedor.android.trade_inventory_management;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.baof.BookingConstants;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.PermissionUtils;
import com.renbedor.android.util.PrinterHelper;

import java.util.HashMap;

/**
 * Print preview that receives its header and footer values as plain data, keeps them across
 * recreation, and prints through PrinterHelper.
 */
public class TIMDialogOfPrintPreviewV2 extends DialogFragment
        implements View.OnClickListener, PrinterHelper.PrinterListener
{
    public final static String TAG = "TIMDialogOfPrintPreviewV2";

    /* ======================================
        Inflated variables
       ====================================== */
    private static final String PRINT_BTN_TAG = "Print";
    private static final String EXIT_BTN_TAG = "Exit";
    private static final String SELECT_PRINTER_BTN_TAG = "Select Printer";

    private static final String DIALOG_TITLE = "Print Preview";

    private  String transactionData = "";

    /**
     * Data that will be shown on this dialog
     */
    private View mLayout;
    private Button printBtn;

    /* ======================================
        Print related variables
       ====================================== */
    private PrinterHelper mPrinterHelper;

    /* ======================================
        Global Data
       ====================================== */
    private String mCustomerName;
    private String mContactDetail;
    private String mRequestDeliveryDate;
    private String mPoNumber;
    private Visit mVisit;


    /* ======================================
        Support functions
       ====================================== */

    /**
     * Create a print preview dialog for trade inventory management
     */
    public static TIMDialogOfPrintPreviewV2 newInstance(String customerName, String contactDetail,
                                                        String requestDeliveryDate, String poNumber,
                                                        Visit visit)
    {
        // Fields are set directly. onSaveInstanceState stores them, and onCreateDialog restores
        // them when the fragment is recreated.
        TIMDialogOfPrintPreviewV2 fragment = new TIMDialogOfPrintPreviewV2();

        fragment.mCustomerName = customerName;
        fragment.mContactDetail = contactDetail;
        fragment.mRequestDeliveryDate = requestDeliveryDate;
        fragment.mPoNumber = poNumber;
        fragment.mVisit = visit;

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Must run before getDataToBePrinted, which reads these fields.
        if(savedInstanceState != null)
        {
            putValuesFromSaveInstanceState(savedInstanceState);
        }

        // Built before init, which shows this text in the preview.
        transactionData = getDataToBePrinted();

        init();

        /* Sets the builder  */
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        b.setView(mLayout).setCancelable(true).setTitle(DIALOG_TITLE);

        /* Keep the orientation fixed while the dialog is shown */
        if(getActivity() != null)
        {
            OrientationUtils.lockScreenOrientation(getActivity());
        }

        /* Check permission */
        PermissionUtils.requestBluetoothPermission(requireActivity(), TIMDialogOfPrintPreviewV2.this);

        return b.create();
    }

    /**
     * Initialize the layout variables
     */
    private void init()
    {
        // onDismiss calls mPrinterHelper without a null check, so it must be created here.
        mPrinterHelper = new PrinterHelper(getContext(), this);

        mLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_print_preview, null);
        TextView printDataTxt = mLayout.findViewById(R.id.txt_print_data);
        printDataTxt.setText(transactionData);

        Button exitBtn = mLayout.findViewById(R.id.btn_exit);
        exitBtn.setTag(EXIT_BTN_TAG);
        exitBtn.setOnClickListener(this);

        printBtn = mLayout.findViewById(R.id.btn_print);
        printBtn.setTag(PRINT_BTN_TAG);
        printBtn.setBackgroundColor(TIMMain.PRIMARY_LIGHT_COLOR);
        // Print stays disabled until onPrinterConnect(true).
        printBtn.setEnabled(false);
        printBtn.setClickable(false);
        printBtn.setOnClickListener(this);

        Button selectPrinterBtn = mLayout.findViewById(R.id.btn_select_printer);
        selectPrinterBtn.setTag(SELECT_PRINTER_BTN_TAG);
        selectPrinterBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View pView)
    {
        String temp = pView.getTag().toString();

        switch (temp)
        {
            case EXIT_BTN_TAG:

                dismiss();
                break;
            case PRINT_BTN_TAG:
                try
                {
                    // The text is rebuilt at print time, so the date/time line shows the moment of
                    // printing, not of the preview. Any exception shows a toast and leaves the
                    // dialog open.
                    mPrinterHelper.printData(getDataToBePrinted(), "Trade Inventory Management");
                }
                catch (Exception e)
                {
                    e.printStackTrace();

                    Toast.makeText(getActivity(), "Error encounter. Please Check printer.", Toast.LENGTH_LONG).show();
                }

                break;
            case SELECT_PRINTER_BTN_TAG:

                // The connection outcome arrives through onPrinterConnect.
                mPrinterHelper.findBTDevices();
                break;
        }
    }

    /*
      Close the printer connection and unlock the screen
      orientation again when this dialog closes.
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Runs on every dismiss, including Exit and Continue after a permission is refused.
        super.onDismiss(dialog);

        // Close the connection
        mPrinterHelper.closePrinterConnections();

        if(getActivity() != null)
        {
            OrientationUtils.unlockScreenOrientation(getActivity());
        }
    }


    /* ======================================
        Printing
       ====================================== */

    /*
     * Builds the text to be printed: the header, the product
     * data and the footer with the
     * <li> Number of lines, </li>
     * <li> Number of items, </li>
     * <li> Grand Total </li>
     */
    private String getDataToBePrinted()
    {
        String result;

        TIMDbModelOfItemTemp bookingDbModelOfItemTp = new TIMDbModelOfItemTemp(getActivity());

        HashMap<String, Object> bookingDbModelOfItemTemp
                = bookingDbModelOfItemTp.getProductToBePrint();

        /* Get it from the hashmap to break into pieces */
        String productData = (String) bookingDbModelOfItemTemp.get("product_data");
        // "number_of_item" feeds the lines count and "number_of_products" the items count. Both
        // must be Integers, and "total_w_tax" must be a Double, or the casts throw.
        int numberOfLine = (int) bookingDbModelOfItemTemp.get("number_of_item");
        int numberOfItem = (int) bookingDbModelOfItemTemp.get("number_of_products");
        double total = (double) bookingDbModelOfItemTemp.get("total_w_tax");

        /* Separate the header and the footer because they doesn't depend on anything */
        String header = printHeader();
        String footer = printFooter(numberOfLine, numberOfItem, total);

        /* Now construct it back for the representation of it */
        result = header + productData + footer;

        return result;
    }
    /**
     * Concatenate the following result (based the design) for the printing
     * header of the printing
     * <ul>
     *     <li>Account Name,</li>
     *     <li>Account Code,</li>
     *     <li>Branch Name,</li>
     *     <li>Branch Code,</li>
     *     <li>Customer Name,</li>
     *     <li>Customer Contact,</li>
     *     <li>Date / Time,</li>
     *     <li>User Name</li>
     * </ul>
     * Note that the concatenation are in the order shown on the list.
     * The bullets are not part of the data as is</p>
     */
    private String printHeader()
    {
        String result = "";

        /* Context of the action of this dialog */
        Activity activity = getActivity();

        /* ====================================================
            Use to get the user info
           ==================================================== */
        SharedPreferences preferencesRenbedor
                = activity.getSharedPreferences("renbedor", Context.MODE_PRIVATE);

        String userFirstName  = preferencesRenbedor.getString("user_first_name", "error");
        String userLastName = preferencesRenbedor.getString("user_last_name", "error");

        // Plain "%s %s" with no width, so neither name is padded.
        String userFullname = String.format("%s %s", userFirstName, userLastName);
        /* ==================================================== */

        /* ====================================================
            Use to get the account info
           ==================================================== */
        String accountName = "Account Name : " + mVisit.getAccountName()+ "\r\n";
        String dateTime = DateTimeUtils.currentDateTimeFormat();
        String accountCode =  "Account Code : " + mVisit.getAccountCode() + "\r\n";
        String branchName = "Branch Name : " + mVisit.getBranchName() + "\r\n";
        String branchCode =  "Branch Code : " + mVisit.getBranchCode() + "\r\n";
        // A null value prints as the text "null".
        String customerName = "Customer Name : " + mCustomerName + "\r\n";
        String customerContact = "Customer Contact : " + mContactDetail + "\r\n";
        String dateTimeTop = "Date / Time : " + dateTime + "\r\n";
        String userFullNameTop = "User Name : " + userFullname + "\r\n";
        String separatorTop = "-------------------------------------" + "\r\n";
        /* ==================================================== */

        /* Do the concatenation */
        result += accountName;
        result += accountCode;
        result += branchName;
        result += branchCode;
        result += customerName;
        result += customerContact;
        result += dateTimeTop;
        result += userFullNameTop;
        result += separatorTop;

        return result;
    }

    /**
     * Concatenate the following result (based the design) for the printing
     * footer of the printing
     *
     * <br>
     * Design
     * <ul>
     *     <li>Separator</li>
     *     <li>Number of lines</li>
     *     <li>Number of items</li>
     *     <li>Grand Total</li>
     *     <li>Request delivery date</li>
     *     <li>PO#</li>
     * </ul>
     * <p> The bullets are not part of the data as is</p>
     */
    private String printFooter(int pNumberOfLine, int pNumberOfItems,  double pGrandTotal)
    {
        String result = "";

        String separatorBottom = "-------------------------------------" + "\r\n";
        String numberOfLines = "Number of lines : " + pNumberOfLine + "\r\n";
        String numberOfItems = "Number of items : " + pNumberOfItems + "\r\n";

        String grandTotal
                = "Grand total : "
                + BookingConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(pGrandTotal)
                + "\r\n";


        String requestDeliveryDate
                = "Request delivery date : "
                +  mRequestDeliveryDate
                + "\r\n";

        String poNumber
                = "P.O # : "
                + mPoNumber
                + "\r\n";

        /* Do the concatenation */
        result += separatorBottom;
        result += numberOfLines;
        result += numberOfItems;
        result += grandTotal; // this already contain the string \n
        result += requestDeliveryDate;
        result += poNumber;

        return result;
    }

    @Override
    public void onPrinterConnect(boolean isConnected)
    {
        // Connected turns on Print with the accent color. Disconnected turns it off with the light
        // accent, not the primary light color set in init.
        if(isConnected)
        {
            printBtn.setClickable(true);
            printBtn.setFocusable(true);
            printBtn.setEnabled(true);
            printBtn.setBackgroundColor(TIMMain.ACCENT_COLOR);
        }
        else
        {
            printBtn.setClickable(false);
            printBtn.setFocusable(false);
            printBtn.setEnabled(false);
            printBtn.setBackgroundColor(TIMMain.ACCENT_LIGHT_COLOR);
        }
    }

    void putValuesFromSaveInstanceState(Bundle savedInstanceState)
    {
        // Keys must match those in onSaveInstanceState. A missing key gives null, which prints as
        // "null".
        mVisit = savedInstanceState.getParcelable("instance_visit_object_main");
        mCustomerName = savedInstanceState.getString("instance_customer_name");
        mContactDetail = savedInstanceState.getString("instance_contact_detail");
        mRequestDeliveryDate = savedInstanceState.getString("instance_request_delivery_date");
        mPoNumber = savedInstanceState.getString("instance_po_number");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle)
    {
        // Note: Has to match the fields read in
        // putValuesFromSaveInstanceState
        bundle.putString("instance_customer_name", mCustomerName);
        bundle.putString("instance_contact_detail", mContactDetail);
        bundle.putString("instance_request_delivery_date", mRequestDeliveryDate);
        bundle.putString("instance_po_number", mPoNumber);

        bundle.putParcelable("instance_visit_object_main", mVisit);

        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // If any permission is refused, a notice is shown, and its Continue button dismisses the
        // preview.
        if(!PermissionUtils.allGranted(permissions, grantResults))
        {
            // show information dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            // Not cancelable, so only Continue closes the notice.
            AlertDialog dialog = builder.setMessage("Please grant permissions for Renbedor to function properly")
                    .setPositiveButton("Continue", (dialog1, which) -> dismiss())
                    .setCancelable(false)
                    .create();

            dialog.show();
        }
    }
}
