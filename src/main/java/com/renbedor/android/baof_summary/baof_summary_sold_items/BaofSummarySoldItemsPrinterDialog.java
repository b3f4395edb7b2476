/*
 * Shows a print preview of a list of sold items and sends it to a Bluetooth printer through
 * PrinterHelper. On creation it builds both the plain-text output and the preview views from the
 * same data, asks for Bluetooth permission, and starts with printing disabled. Selecting a printer
 * runs device discovery. PrinterHelper reports connection changes through onPrinterConnect, which
 * enables or disables the print button, and dismissing the dialog closes the printer connections.
 */
package com.renbedor.android.baof_summary.baof_summary_sold_items;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.baof_summary.BaofSummaryMain;
import com.renbedor.android.util.PermissionUtils;
import com.renbedor.android.util.PrinterHelper;

import java.util.ArrayList;
import java.util.List;

public class BaofSummarySoldItemsPrinterDialog extends DialogFragment
        implements
        View.OnClickListener,
        PrinterHelper.PrinterListener{

    /**
     * onClick dispatches on these tag strings, so each tag must stay distinct.
     */
    private static final String EXIT_BTN_TAG = "Exit";
    private static final String PRINT_BTN_TAG = "Print";
    private static final String SELECT_PRINTER_BTN_TAG = "Select Printer";
    private static final String DIALOG_TITLE = "Print Preview";


    private Context mContext;
    private PrinterHelper mPrinterHelper;
    /**
     * Text sent to the printer, built once in onCreateDialog.
     */
    private String printableString;

    private List<BaofSoldItemsObject> mListOfDataTobePrinted;
    private View mLayout;
    private int mPageNumber;
    /**
     * When true, every page is printed with no page label; when false, a page number header is
     * added.
     */
    private Boolean mIsAllData;
    private LinearLayout mPreview, mParentView, mSubParentView;
    private TextView printDataTxt;
    private Button exitBtn, printBtn, selectPrinterBtn;


    /**
     * Only stores the data. Nothing is built until onCreateDialog runs.
     */
    public BaofSummarySoldItemsPrinterDialog(
            Context context,
            List<BaofSoldItemsObject> dataTobePrinted,
            int pageNumber,
            Boolean isAllData) {
        mContext = context;
        List<TextView> textViewList = new ArrayList<>();
        mListOfDataTobePrinted = dataTobePrinted;
        mPageNumber = pageNumber;
        mIsAllData = isAllData;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // generatePrintableData runs first because it sets the printer's line width and divider in
        // shared static fields, which generatePreviewData then reads.
        printableString = BaofSummarySoldItemsPrinterUtil.
                generatePrintableData(mContext, mListOfDataTobePrinted, mPageNumber, mIsAllData);
        mPreview = BaofSummarySoldItemsPrinterUtil.
                generatePreviewData(mContext, mListOfDataTobePrinted, mPageNumber, mIsAllData);
        // init needs mPreview already built, since it adds the preview into the inflated layout.
        init();

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(mLayout)
                .setCancelable(false)
                .setTitle(DIALOG_TITLE);
        // Sends dismissal to this fragment's onDismiss, which closes printer connections.
        builder.setOnDismissListener(this);
        // Bluetooth permission is requested as the dialog is created, and the answer arrives in
        // onRequestPermissionsResult.
        PermissionUtils.requestBluetoothPermission(requireActivity(), this);
        return builder.create();
    }

    /**
     * Inflates the preview layout, puts the generated preview into the sub-parent, and removes the
     * plain text view so only the preview shows. The print button starts disabled and shaded until
     * a printer connects.
     */
    private void init() {
        mPrinterHelper = new PrinterHelper(getContext(), this);
        LayoutInflater inflater = getActivity().getLayoutInflater();

        mLayout = inflater.inflate(R.layout.dialog_print_preview, null);
        mParentView = mLayout.findViewById(R.id.baof_summary_sv);
        mSubParentView =  mLayout.findViewById(R.id.sub_parent);
        printDataTxt =  mLayout.findViewById(R.id.txt_print_data);

        mSubParentView.addView(mPreview);
        mParentView.removeView(printDataTxt);

        exitBtn = mLayout.findViewById(R.id.btn_exit);
        exitBtn.setTag(EXIT_BTN_TAG);
        exitBtn.setOnClickListener(this);
        printBtn = mLayout.findViewById(R.id.btn_print);
        printBtn.setTag(PRINT_BTN_TAG);
        printBtn.setBackgroundColor(BaofSummaryMain.PRIMARY_LIGHT_COLOR);
        printBtn.setEnabled(false);
        printBtn.setClickable(false);
        printBtn.setOnClickListener(this);
        selectPrinterBtn = mLayout.findViewById(R.id.btn_select_printer);
        selectPrinterBtn.setTag(SELECT_PRINTER_BTN_TAG);
        selectPrinterBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Buttons are told apart by the tags set in init. Errors from printing or from discovery
        // are caught and shown as a toast, so the dialog stays open.
        switch (view.getTag().toString()) {
            case EXIT_BTN_TAG:
                this.dismiss();
                break;
            case PRINT_BTN_TAG:
                try {
                    mPrinterHelper.printData(printableString, "BAOF Summary Sold Items");
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error. Please Check printer.", Toast.LENGTH_LONG).show();
                }
                break;
            case SELECT_PRINTER_BTN_TAG:
                try {
                    mPrinterHelper.findBTDevices();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error. Please Check Bluetooth.", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mPrinterHelper.closePrinterConnections();
    }

    /**
     * Called by PrinterHelper. The print button is enabled only while a printer is connected.
     */
    @Override
    public void onPrinterConnect(boolean isConnected) {
        if (isConnected) {
            printBtn.setClickable(true);
            printBtn.setFocusable(true);
            printBtn.setEnabled(true);
            printBtn.setBackgroundColor(BaofSummaryMain.ACCENT_COLOR);
        } else {
            printBtn.setClickable(false);
            printBtn.setFocusable(false);
            printBtn.setEnabled(false);
            printBtn.setBackgroundColor(BaofSummaryMain.ACCENT_LIGHT_COLOR);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean arePermissionsGranted = PermissionUtils.allGranted(permissions, grantResults);
        if (!arePermissionsGranted) {
            AlertDialog dialog = new AlertDialog.Builder(requireContext())
                    .setMessage("Please grant permissions for Renbedor to function properly")
                    .setCancelable(false)
                    .setPositiveButton("Continue", ((dialog1, which) -> this.dismiss()))
                    .create();
            dialog.show();
        }
    }
}
