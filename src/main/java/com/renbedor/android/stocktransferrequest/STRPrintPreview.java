/*
 * Shows the current stock transfer request as printable text in a dialog and sends it to a
 * Bluetooth printer through PrinterHelper. The header comes from the arguments bundle and shared
 * preferences, the lines and totals from the temp item table, and a fixed footer closes it. The
 * print button starts disabled and is enabled only when PrinterHelper reports a connection through
 * onPrinterConnect. Creating the dialog locks screen orientation and requests Bluetooth
 * permission; dismissing it closes printer connections and unlocks orientation.
 */
package com.renbedor.android.stocktransferrequest;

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
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.OrientationUtils;
import com.renbedor.android.util.PermissionUtils;
import com.renbedor.android.util.PrinterHelper;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Acts as the PrinterHelper listener, receiving the connection changes that toggle the print
 * button.
 */
public class STRPrintPreview extends DialogFragment implements
        View.OnClickListener,
PrinterHelper.PrinterListener {

    // dialog tag
    public static final String TAG = "STRPrintPreview";

    // dialog title
    private static final String DIALOG_TITLE = "Print Preview";

    // button tags
    private static final String PRINT_BTN_TAG = "Print";
    /**
     * onClick tells buttons apart by these tags, so each must stay distinct from the others.
     */
    private static final String EXIT_BTN_TAG = "Exit";
    private static final String SELECT_PRINTER_BTN_TAG = "Select Printer";

    /**
     * Header fields, filled from the arguments bundle in onCreateDialog.
     */
    private String mRstNumber;
    private String mDocumentNumber;
    private String mWarehouseFromName;
    private String mWarehouseToName;
    private String mPickupDate;

    /**
     * Set directly by newInstance and not kept in the bundle, so after the fragment is recreated
     * it starts null and onCreateDialog falls back to requireContext().
     */
    private Context mContext;

    private View mLayout;
    private TextView mPrintDataTxt;
    private Button mPrintBtn;
    private Button mExitBtn;
    private Button mSelectPrinterBtn;

    /**
     * Preview text captured once when the dialog is created; printing rebuilds the text instead of
     * reusing this.
     */
    private String mTransactionData = "";

    private PrinterHelper mPrinterHelper;

    /**
     * Empty public constructor the framework needs to recreate the fragment; data is supplied
     * through newInstance.
     */
    public STRPrintPreview() {
    }

    public static STRPrintPreview newInstance(Context context,
                                              String rstNumber,
                                              String documentNumber,
                                              String warehouseFromName,
                                              String warehouseToName,
                                              String pickupDate) {
        STRPrintPreview fragment = new STRPrintPreview();
        fragment.mContext = context;
        // The strings go into the arguments so they survive recreation, unlike the context.
        Bundle args = new Bundle();
        args.putString("rst_number", rstNumber);
        args.putString("document_number", documentNumber);
        args.putString("warehouse_from_name", warehouseFromName);
        args.putString("warehouse_to_name", warehouseToName);
        args.putString("pickup_date", pickupDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mContext == null) mContext = requireContext();
        Bundle args = getArguments();
        if (args != null) {
            mRstNumber = args.getString("rst_number");
            mDocumentNumber = args.getString("document_number");
            mWarehouseFromName = args.getString("warehouse_from_name");
            mWarehouseToName = args.getString("warehouse_to_name");
            mPickupDate = args.getString("pickup_date");
        }

        // Must be built before init, which puts it into the text view.
        mTransactionData = getDataToBePrinted();

        // getting all views
        init();

        // building dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(mLayout)
                .setCancelable(true)
                .setTitle(DIALOG_TITLE);

        // Orientation stays locked until onDismiss unlocks it.
        if (getActivity() != null) OrientationUtils.lockScreenOrientation(getActivity());

        // The outcome arrives in onRequestPermissionsResult.
        PermissionUtils.requestBluetoothPermission(requireActivity(), this);

        return builder.create();
    }

    private void init() {
        // Created with this fragment as listener before any button can start printing or a device
        // search.
        mPrinterHelper = new PrinterHelper(getContext(), this);
        mLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_print_preview, null);

        // get print data text view
        mPrintDataTxt = mLayout.findViewById(R.id.txt_print_data);
        mPrintDataTxt.setText(mTransactionData);

        // initialize exit button
        mExitBtn = mLayout.findViewById(R.id.btn_exit);
        mExitBtn.setTag(EXIT_BTN_TAG);
        mExitBtn.setOnClickListener(this);

        // initialize print button
        mPrintBtn = mLayout.findViewById(R.id.btn_print);
        mPrintBtn.setTag(PRINT_BTN_TAG);
        mPrintBtn.setBackgroundColor(STRMain.PRIMARY_LIGHT_COLOR);
        // Starts disabled until onPrinterConnect(true); the color set here differs from the one
        // used after a disconnect.
        mPrintBtn.setEnabled(false);
        mPrintBtn.setClickable(false);
        mPrintBtn.setOnClickListener(this);

        // initialize select printer button
        mSelectPrinterBtn = mLayout.findViewById(R.id.btn_select_printer);
        mSelectPrinterBtn.setTag(SELECT_PRINTER_BTN_TAG);
        mSelectPrinterBtn.setOnClickListener(this);

    }

    /**
     * Dispatches on the tag string set in init; unknown tags do nothing.
     */
    @Override
    public void onClick(View v) {
        // get tag of view
        String tag = v.getTag().toString();

        // decide which view is clicked
        switch (tag) {
            case PRINT_BTN_TAG:
                try {
                    // The job name appends the request number, e.g. rst 15 gives "Stock Transfer
                    // Request 15". The data is rebuilt from the table at print time, and any
                    // failure is logged and reported with a toast.
                    String printJobName = "Stock Transfer Request " + mRstNumber;
                    mPrinterHelper.printData(getDataToBePrinted(), printJobName);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Error encounter. Please Check printer.", Toast.LENGTH_LONG).show();
                }
                break;
            case EXIT_BTN_TAG:
                this.dismiss();
                break;
            case SELECT_PRINTER_BTN_TAG:
                // Device search is left to PrinterHelper; the print button changes only through
                // onPrinterConnect.
                mPrinterHelper.findBTDevices();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Printer connections are closed on every dismissal, whether by the exit button or by
        // cancelling.
        mPrinterHelper.closePrinterConnections();
        if (getActivity() != null) OrientationUtils.unlockScreenOrientation(getActivity());
    }

    /**
     * Joins header, table lines and footer: the line text and both counts come from
     * getProductToBePrint, and the total from getGrandTotal, under the keys read below.
     */
    private String getDataToBePrinted() {
        // temporary item table
        STRDbModelOfItemTemp itemTemp = new STRDbModelOfItemTemp(mContext);

        // get data for printing
        HashMap<String, Object> dataToPrint = itemTemp.getProductToBePrint();

        // get grand total with tax
        HashMap<String, BigDecimal> grandTotalHashMap = itemTemp.getGrandTotal();

        // initialize variables
        String printDataString = (String) dataToPrint.get("print_data");
        // The counts are unboxed from an Object map, so they must be stored as Integer values.
        int numberOfItems = (int) dataToPrint.get("number_of_item");
        int numberOfProducts = (int) dataToPrint.get("number_of_products");
        BigDecimal grandTotalWithTax = grandTotalHashMap.get("grand_total_with_tax");

        String header = printHeader();
        String footer = printFooter(numberOfItems, numberOfProducts, grandTotalWithTax);

        return header + printDataString + footer;
    }

    private String printHeader() {
        // SHARED PREFERENCES
        SharedPreferences sp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // %1s and %2s are minimum widths, not argument positions, so the names fill in order; a
        // missing preference prints "error", e.g. no names stored gives "error error".
        String userName = String.format("%1s %2s",
                sp.getString("user_first_name", "error"),
                sp.getString("user_last_name", "error"));

        String header = "";
        // Each line ends with a carriage return and line feed, and the block ends with the same
        // dash rule that opens the footer.
        header += "Rst Number : " + mRstNumber + "\r\n";
        header += "Document Number : " + mDocumentNumber + "\r\n";
        header += "Warehouse From : " + mWarehouseFromName + "\r\n";
        header += "Warehouse To : " + mWarehouseToName + "\r\n";
        header += "User Name : " + userName + "\r\n";
        // The stored pickup date string is reformatted for display by DateTimeUtils.
        header += "Pickup Date : " + DateTimeUtils.dateStringToReadableFormV2(mPickupDate) + "\r\n";
        header += "-------------------------------------\r\n";
        return header;
    }

    private String printFooter(int numberOfItems, int numberOfProducts, BigDecimal grandTotalWithTax) {
        String footer;
        footer = "-------------------------------------\r\n";
        // numberOfItems is printed as the line count and numberOfProducts as the item count.
        footer += "Number of lines : " + numberOfItems + "\r\n";
        footer += "Number of items : " + numberOfProducts + "\r\n";
        // The grand total includes tax and goes through the shared formatter from STRConstants.
        footer += "Grand total : " + STRConstants.TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER.format(grandTotalWithTax) + "\r\n";
        footer += "Signature : ____________________________\r\n";
        return footer;
    }

    @Override
    public void onPrinterConnect(boolean isPrinterConnected) {
        // A connection enables the button with the accent color, and a disconnect disables it with
        // the lighter accent color, so the button follows the latest reported state.
        if (isPrinterConnected) {
            mPrintBtn.setClickable(true);
            mPrintBtn.setFocusable(true);
            mPrintBtn.setEnabled(true);
            mPrintBtn.setBackgroundColor(STRMain.ACCENT_COLOR);
        } else {
            mPrintBtn.setClickable(false);
            mPrintBtn.setFocusable(false);
            mPrintBtn.setEnabled(false);
            mPrintBtn.setBackgroundColor(STRMain.ACCENT_LIGHT_COLOR);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If any requested permission is refused, a non-cancelable dialog appears whose Continue
        // button closes the preview.
        if (!PermissionUtils.allGranted(permissions, grantResults)) {
            new AlertDialog.Builder(requireContext())
                    .setMessage("Please grant permissions for Renbedor to function properly")
                    .setPositiveButton("Continue", (d, which) -> dismiss())
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }


}
