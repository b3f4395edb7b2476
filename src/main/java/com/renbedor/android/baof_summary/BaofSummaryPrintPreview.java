/*
 * Shows a dialog preview of the transaction selected on a BaofSummaryMain screen and prints it
 * over Bluetooth. onCreateDialog inflates the views, reads the printer template from shared
 * preferences, asks the matching formatter for HTML-style preview text and wraps it in an
 * AlertDialog. If the preview text contains a fixed message about a bad unit setup, the dialog
 * turns into an error view. The Print button stays disabled until a printer helper reports a
 * connection through onPrinterConnect. onClick then prints either an image of the laid-out views
 * or freshly built printer text, depending on the template and printer, and dismissing the dialog
 * closes the printer connections.
 */
package com.renbedor.android.baof_summary;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.FunctionCustomColumnUtil;
import com.renbedor.android.util.PermissionUtils;
import com.renbedor.android.util.PrinterHelper;
import com.renbedor.android.util.PrinterHelper2;
import com.renbedor.android.util.PrinterHelperV3;

import kotlin.Pair;

public class BaofSummaryPrintPreview extends DialogFragment implements View.OnClickListener, PrinterHelper.PrinterListener, PrinterHelperV3.PrinterListener {
    public static final String TAG = BaofSummaryPrintPreview.class.getSimpleName();
    private PrinterHelper mPrinterHelper;
    private PrinterHelperV3 printerHelperV3;
    private TextView printDataTxt;
    private Button selectPrinterBtn, printBtn, exitBtn;
    private BaofSummaryMain mBaofSummaryMain;
    private ScrollView scrollView;
    private LinearLayout printLayout;
    /**
     * These tags drive the switch in onClick, so each must stay unique and match its case label.
     */
    private static final String SELECT_PRINTER_BTN_TAG = "Select Printer", PRINT_BTN_TAG = "Print", EXIT_BTN_TAG = "Exit";
    private String DIALOG_TITLE = "Print Preview";
    private String transactionData = "", printTemplate, selectedPrinter;
    private PrinterHelper2 printerHelperV2;
    private View mLayout;
    /**
     * Chooses between paginated and single-block text for the Default template; getDataToBePrinted
     * unboxes it, so it must be non-null.
     */
    private Boolean paginate;
    private FunctionCustomColumnUtil functionCustomColumnUtil;
    private Pair<Boolean, Integer> limitSetting;
    private LinearLayout printPreviewLinearLayout;

    /**
     * Fields are set directly rather than through an arguments bundle, so they live only as long
     * as this instance; onCreate handles a re-created instance that lacks them.
     */
    public static BaofSummaryPrintPreview newInstance(BaofSummaryMain mBaofSummaryMain, Boolean paginate){
        BaofSummaryPrintPreview baofSummaryPrintPreview = new BaofSummaryPrintPreview();
        baofSummaryPrintPreview.setBaofSummaryMain(mBaofSummaryMain);
        baofSummaryPrintPreview.paginate = paginate;
        return baofSummaryPrintPreview;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system (rotation, a restored process), the preview has neither the
        // screen nor paginate that newInstance gave it: it closes, and the user opens it again.
        if (mBaofSummaryMain == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // init must run first, because it reads printTemplate and looks up printLayout and the
        // buttons used below; initLimitSetting supplies the limit that the paginated Default path
        // needs.
        init();
        initLimitSetting();
        transactionData = getDataToBePrinted(false);
        // setTransactionData may change DIALOG_TITLE to ERROR, so it has to run before setTitle
        // reads the field.
        setTransactionData();
        AlertDialog.Builder builder = new AlertDialog.Builder(mBaofSummaryMain.getActivity());
        builder.setView(mLayout)
                .setCancelable(true)
                .setTitle(DIALOG_TITLE);

        builder.setOnDismissListener(this);

        // In the error case the preview's own buttons are hidden, so this Close button is the way
        // out besides cancelling.
        if(transactionData.contains("The products below have an incorrect uom setup")){
            builder.setNegativeButton(R.string.crr_btn_close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                }
            });
        }
        // Bluetooth permission is requested each time the dialog is built, with this fragment
        // passed as the requester.
        PermissionUtils.requestBluetoothPermission(requireActivity(), this);
        return builder.create();
    }

    private void init(){
        // PrinterHelper gets this fragment as its listener through its constructor, while the V3
        // helper gets one only for Template 7 further down.
        mPrinterHelper = new PrinterHelper(getContext(), this);
        printerHelperV3 = new PrinterHelperV3();
        printerHelperV2 = new PrinterHelper2();
        mLayout = requireActivity().getLayoutInflater().inflate(R.layout.dialog_print_preview, null);
        printDataTxt = mLayout.findViewById(R.id.txt_print_data);
        selectPrinterBtn = mLayout.findViewById(R.id.btn_select_printer);
        printBtn = mLayout.findViewById(R.id.btn_print);
        exitBtn = mLayout.findViewById(R.id.btn_exit);
        scrollView = mLayout.findViewById(R.id.scroll_view);
        printLayout = mLayout.findViewById(R.id.sub_parent);
        exitBtn.setTag(EXIT_BTN_TAG);
        exitBtn.setOnClickListener(this);
        printBtn.setTag(PRINT_BTN_TAG);
        printBtn.setBackgroundColor(BaofSummaryMain.PRIMARY_LIGHT_COLOR);
        // Print starts disabled and unclickable; onPrinterConnect enables it once a connection is
        // reported.
        printBtn.setEnabled(false);
        printBtn.setClickable(false);
        printBtn.setOnClickListener(this);
        selectPrinterBtn.setTag(SELECT_PRINTER_BTN_TAG);
        selectPrinterBtn.setOnClickListener(this);
        // This is the same sub_parent view as printLayout, so the preview text goes into the
        // layout that the Template 7 formatter and the image printers also use.
        printPreviewLinearLayout = mLayout.findViewById(R.id.sub_parent);

        SharedPreferences prefs = requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        printTemplate = prefs.getString("printer_template_settings", "Default");
        if (printTemplate.equals("Template 7")) {
            printerHelperV3.setListener(this);
        }
    }

    private void initLimitSetting(){
        functionCustomColumnUtil = new FunctionCustomColumnUtil(requireContext());
        limitSetting = functionCustomColumnUtil.getSetting("line_items_setup");
    }

    private void setTransactionData(){
        TextView transactionTextView = new TextView(requireContext());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        transactionTextView.setLayoutParams(param);
        // The plain text set first is replaced at once by the parsed HTML, so the br breaks render
        // as new lines; the version check only picks the fromHtml overload the device's API level
        // offers.
        transactionTextView.setText(transactionData);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            transactionTextView.setText(
                    Html.fromHtml(transactionData, Html.FROM_HTML_MODE_LEGACY));
        } else {
            transactionTextView.setText(
                    Html.fromHtml(transactionData));
        }
        printPreviewLinearLayout.addView(transactionTextView);


        // The error view hides the print controls and the button row so that only the message
        // remains.
        if(transactionData.contains("The products below have an incorrect uom setup")){
            printBtn.setVisibility(View.GONE);
            selectPrinterBtn.setVisibility(View.GONE);
            printDataTxt.setTextColor(Color.BLACK);
            exitBtn.setVisibility(View.GONE);
            View linearLayout = mLayout.findViewById(R.id.linearLayout);
            linearLayout.setVisibility(View.GONE);
            DIALOG_TITLE = "ERROR";
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three buttons tagged in init are registered with this listener, and their tags
        // select the action.
        String action = v.getTag().toString();
        switch (action){
            case PRINT_BTN_TAG:
                SharedPreferences prefs = requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
                selectedPrinter = prefs.getString("printer_settings", "Default");
                try {
                    // The file name comes from the selected transaction's system id and goes to
                    // the Template 7 and text printers; the second image path passes a fixed name
                    // instead.
                    String filename = "BAOF Summary Single Transaction - " + mBaofSummaryMain.getmSelectedTransaction().getSystemId();
                    if(printTemplate.equals("Template 7")){
                        // The height passed is that of the scroll view's content, not of the
                        // visible viewport.
                        printerHelperV3.printImage(scrollView, scrollView.getChildAt(0).getHeight(), filename);
                    }
                    else if(selectedPrinter.equals("HPRT HM-A300E")){
                        printerHelperV2.printImage(mLayout.findViewById(R.id.sub_parent), mLayout.findViewById(R.id.sub_parent).getHeight(), "Booking Account Order Form");
                    }
                    else{
                        // Other printers get the text rebuilt with isForPrinter true, so lines end
                        // in CRLF instead of HTML breaks.
                        mPrinterHelper.printData(getDataToBePrinted(true), filename);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error. Please Check printer.", Toast.LENGTH_LONG).show();
                }
                break;
            case SELECT_PRINTER_BTN_TAG:
                try {
                    if (printTemplate.equals("Template 7")) {
                        // Device lookup goes to the helper that matches the template, the same
                        // split that init uses for listener setup.
                        printerHelperV3.findByDevice((AppCompatActivity) requireActivity());
                    } else {
                        mPrinterHelper.findBTDevices();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error. Please check Bluetooth.", Toast.LENGTH_LONG).show();
                }
                break;
            case EXIT_BTN_TAG:
                dismiss();
                break;
        }
    }

    public void setBaofSummaryMain(BaofSummaryMain mBaofSummaryMain){
        this.mBaofSummaryMain = mBaofSummaryMain;
    }

    private String getDataToBePrinted(boolean isForPrinter){
        String transactionData = "";

        // Each template picks its own formatter; Template 2, which also shows a toast and
        // dismisses the dialog, and any unrecognised template return an empty string.
        switch (printTemplate) {
            case "Template 2":
                Toast.makeText(getContext(), "Please change your printer template to Default or Template 1.", Toast.LENGTH_SHORT).show();
                dismiss();
                break;
            case "Template 1":
                BaofSummaryDbModelOfTransactionV2 dbModelOfTransactionV2 = new BaofSummaryDbModelOfTransactionV2();
                dbModelOfTransactionV2.init(mBaofSummaryMain.getActivity());
                transactionData = dbModelOfTransactionV2.getDataToBePrinted(mBaofSummaryMain.getmSelectedTransaction(), isForPrinter);
                break;
            case "Template 5":
                transactionData = new BaofSummaryDbModelOfTransactionV5(getContext()).getDataToBePrinted(mBaofSummaryMain.getmSelectedTransaction(),isForPrinter);
                break;
            case "Template 7":
                // Unlike the text formatters, Template 7 is handed printLayout.
                transactionData = new BaofSummaryPrintPreviewLayout(getContext()).getLayoutToPrint(mBaofSummaryMain.getmSelectedTransaction(), printLayout);
                break;
            case "Default":
                // Only the Default template honours paginate, and only the paginated formatter
                // receives the line-items limit setting.
                if (paginate) {
                    transactionData = new BaofSummaryPrintPaginate(requireContext()).getDataToPrint(mBaofSummaryMain.getmSelectedTransaction(), isForPrinter, limitSetting);
                } else {
                    BaofSummaryDbModelOfTransaction dbModelOfTransaction = new BaofSummaryDbModelOfTransaction();
                    dbModelOfTransaction.init(mBaofSummaryMain.getActivity());
                    transactionData = dbModelOfTransaction.getDataToBePrinted(mBaofSummaryMain.getmSelectedTransaction(), isForPrinter);
                }
                break;
            default:
                break;
        }
        return transactionData;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only the connections of the PrinterHelper built in init are closed here.
        mPrinterHelper.closePrinterConnections();
    }
    @Override
    public void onPrinterConnect(boolean connectionEstablished) {
        if(connectionEstablished){
            printBtn.setClickable(true);
            printBtn.setFocusable(true);
            printBtn.setEnabled(true);
            printBtn.setBackgroundColor(BaofSummaryMain.ACCENT_COLOR);
        }
        else{
            printBtn.setClickable(false);
            printBtn.setFocusable(false);
            printBtn.setEnabled(false);
            printBtn.setBackgroundColor(BaofSummaryMain.ACCENT_LIGHT_COLOR);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When PermissionUtils.allGranted reports false, a non-cancelable alert appears whose
        // Continue button closes the preview, so it cannot be used further without the
        // permissions.
        if(!PermissionUtils.allGranted(permissions, grantResults)){
            new AlertDialog.Builder(requireContext())
                    .setMessage("Please grant permissions for Renbedor to function properly")
                    .setCancelable(false)
                    .setPositiveButton("Continue", (dialogInterface, i) -> dismiss())
                    .create()
                    .show();
        }
    }
}
