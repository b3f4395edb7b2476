package com.renbedor.android.vaofsummary.vaofsummary_of_sold_items;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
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
import com.renbedor.android.util.PermissionUtils;
import com.renbedor.android.util.PrinterHelper;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Print preview of the VAOF sold items (one page or all). The Print button stays disabled until
 * the printer helper reports a connection through onPrinterConnect.
 */
public class VaofSummarySoldItemsPrinterDialog extends DialogFragment
        implements View.OnClickListener, PrinterHelper.PrinterListener {

    private static final String EXIT_BTN_TAG = "Exit";
    private static final String PRINT_BTN_TAG = "Print";
    private static final String SELECT_PRINTER_BTN_TAG = "Select Printer";
    private static final String DIALOG_TITLE = "Print Preview";
    private static final String TITLE = "VAOF Summary of Sold Items";
    private static final String SUB_DIVIDER = "********************";

    private String mDivider = "------------------------------------";
    private int mLineLength = 40;

    private final Context mContext;
    private final List<VAOFSoldItemsObject> mListOfDataTobePrinted;
    private final int mPageNumber;
    private final boolean mIsAllData;
    private final String mBranchName;

    private PrinterHelper mPrinterHelper;
    private String printableString;
    private View mLayout;
    private Button printBtn;

    public VaofSummarySoldItemsPrinterDialog(Context context, List<VAOFSoldItemsObject> dataTobePrinted,
                                             int pageNumber, boolean isAllData, String branchName) {
        mContext = context;
        mListOfDataTobePrinted = dataTobePrinted == null ? new ArrayList<>() : dataTobePrinted;
        mPageNumber = pageNumber;
        mIsAllData = isAllData;
        mBranchName = branchName == null ? "" : branchName;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        initializeLineDivider();
        List<String> lines = buildLines();
        printableString = StringUtils.join(lines, "\r\n") + "\r\n";
        init(lines);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(mLayout)
                .setCancelable(false)
                .setTitle(DIALOG_TITLE);
        builder.setOnDismissListener(this);
        PermissionUtils.requestBluetoothPermission(requireActivity(), this);
        return builder.create();
    }

    private void initializeLineDivider() {
        SharedPreferences preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        switch (preferences.getString("printer_settings", "Default")) {
            case "HIBORY 5501":
                mLineLength = 42;
                mDivider = "------------------------------------";
                break;
            case "ZEBRA IMZ320":
                mLineLength = 60;
                mDivider = "------------------------------------";
                break;
            case "W5920":
                mLineLength = 32;
                mDivider = "--------------------------------";
                break;
            default:
                mLineLength = 40;
                mDivider = "------------------------------------";
        }
    }

    /**
     * The report as lines: title, branch, the page (single page only), then per item its code,
     * name and the ordered and returned quantities per unit.
     */
    private List<String> buildLines() {
        List<String> lines = new ArrayList<>();
        lines.add(StringUtils.center(mDivider, mLineLength));
        lines.add(StringUtils.center(TITLE, mLineLength));
        lines.add(StringUtils.center(mBranchName, mLineLength));
        lines.add(StringUtils.center(mDivider, mLineLength));
        if (!mIsAllData) {
            lines.add(StringUtils.center(SUB_DIVIDER, mLineLength));
            lines.add(StringUtils.center("Page: " + mPageNumber, mLineLength));
            lines.add(StringUtils.center(SUB_DIVIDER, mLineLength));
        }
        for (VAOFSoldItemsObject item : mListOfDataTobePrinted) {
            lines.add(item.itemCode);
            lines.add(item.productName);
            lines.add("ORDER: " + joinQuantities(item, false));
            lines.add("RETURN: " + joinQuantities(item, true));
            lines.add(StringUtils.center(mDivider, mLineLength));
        }
        return lines;
    }

    /**
     * Joins the units with a positive quantity, e.g. "2 CASE & 5 BOT"; "None" when there is none.
     */
    private String joinQuantities(VAOFSoldItemsObject item, boolean returns) {
        StringBuilder builder = new StringBuilder();
        for (VAOFTotalUomObject uom : item.uoms) {
            int quantity = returns ? uom.totalReturn : uom.totalUom;
            if (quantity > 0) {
                if (builder.length() > 0) {
                    builder.append(" & ");
                }
                builder.append(quantity).append(" ").append(uom.unitOfMeasure);
            }
        }
        return builder.length() == 0 ? "None" : builder.toString();
    }

    private void init(List<String> lines) {
        mPrinterHelper = new PrinterHelper(getContext(), this);
        LayoutInflater inflater = requireActivity().getLayoutInflater();

        mLayout = inflater.inflate(R.layout.dialog_print_preview, null);
        LinearLayout parentView = mLayout.findViewById(R.id.baof_summary_sv);
        LinearLayout subParentView = mLayout.findViewById(R.id.sub_parent);
        TextView printDataTxt = mLayout.findViewById(R.id.txt_print_data);

        LinearLayout preview = new LinearLayout(mContext);
        preview.setOrientation(LinearLayout.VERTICAL);
        for (String line : lines) {
            TextView textView = new TextView(mContext);
            textView.setGravity(Gravity.START);
            textView.setText(line);
            preview.addView(textView);
        }
        subParentView.addView(preview);
        parentView.removeView(printDataTxt);

        Button exitBtn = mLayout.findViewById(R.id.btn_exit);
        exitBtn.setTag(EXIT_BTN_TAG);
        exitBtn.setOnClickListener(this);
        printBtn = mLayout.findViewById(R.id.btn_print);
        printBtn.setTag(PRINT_BTN_TAG);
        printBtn.setEnabled(false);
        printBtn.setClickable(false);
        printBtn.setOnClickListener(this);
        Button selectPrinterBtn = mLayout.findViewById(R.id.btn_select_printer);
        selectPrinterBtn.setTag(SELECT_PRINTER_BTN_TAG);
        selectPrinterBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getTag().toString()) {
            case EXIT_BTN_TAG:
                this.dismiss();
                break;
            case PRINT_BTN_TAG:
                try {
                    mPrinterHelper.printData(printableString, "VAOF Summary Sold Items");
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
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mPrinterHelper != null) {
            mPrinterHelper.closePrinterConnections();
        }
    }

    @Override
    public void onPrinterConnect(boolean isConnected) {
        printBtn.setClickable(isConnected);
        printBtn.setFocusable(isConnected);
        printBtn.setEnabled(isConnected);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!PermissionUtils.allGranted(permissions, grantResults)) {
            AlertDialog dialog = new AlertDialog.Builder(requireContext())
                    .setMessage("Please grant permissions for Renbedor to function properly")
                    .setCancelable(false)
                    .setPositiveButton("Continue", ((dialog1, which) -> this.dismiss()))
                    .create();
            dialog.show();
        }
    }
}
