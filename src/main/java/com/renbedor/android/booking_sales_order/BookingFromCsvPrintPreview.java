/*
 * Shows a booking's print text in a dialog and sends it to a Bluetooth printer the user picks.
 * newInstance hands over the host screen and the booking. onCreateDialog asks the database model
 * for the text, inflates the layout through init and requests Bluetooth permission. The print
 * button stays disabled until the printer helper reports a connection through onPrinterConnect,
 * and onClick prints the same text the preview shows. Dismissing the dialog closes the helper's
 * printer connections, and a refused permission closes the preview.
 */
package com.renbedor.android.booking_sales_order;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.PermissionUtils;
import com.renbedor.android.util.PrinterHelper;

public class BookingFromCsvPrintPreview extends DialogFragment implements View.OnClickListener,
        PrinterHelper.PrinterListener {
    public final String TAG = "BookingFromCsvPrintPreview";

    /**
     * The three button tags double as the case labels in onClick, so a tag set in init must equal
     * one of these strings for its button to do anything.
     */
    private static final String DIALOG_TITLE = "Print Preview";
    private static final String SELECT_PRINTER_BTN_TAG = "Select Printer";
    private static final String PRINT_BTN_TAG = "Print";
    private static final String EXIT_BTN_TAG = "Exit";

    private View mLayout;
    private TextView printDataTxt;
    /**
     * Filled once in onCreateDialog and used both as the preview text and as the exact string sent
     * to the printer.
     */
    private String transactionData = "";

    private Button selectPrinterBtn;
    private Button exitBtn;
    private Button printBtn;

    /**
     * Created in init and closed in onDismiss; it reports connection changes back through
     * onPrinterConnect.
     */
    private PrinterHelper mPrinterHelper;

    private BookingFromCSVMain mBookingFromCsv;
    private BookingFormObject mBookingData;

    /**
     * The two objects are kept in plain fields rather than in an arguments bundle, so they are set
     * only when the dialog is built through this method; one the system re-creates closes in
     * onCreate.
     */
    public static BookingFromCsvPrintPreview newInstance(BookingFromCSVMain bookingFromCSVMain,
                                                         BookingFormObject bookingFormObject) {
        BookingFromCsvPrintPreview bookingFromCsvPrintPreview = new BookingFromCsvPrintPreview();
        bookingFromCsvPrintPreview.mBookingFromCsv = bookingFromCSVMain;
        bookingFromCsvPrintPreview.mBookingData = bookingFormObject;

        return bookingFromCsvPrintPreview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system (rotation, a restored process), the dialog has neither object
        // that newInstance gave it: it closes, and the user opens the preview again.
        if (mBookingFromCsv == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The text must be loaded before init, which copies it into the preview view.
        transactionData = getDataToBePrinted();
        init();

        // Uses the host screen's activity, so the host passed to newInstance must be attached when
        // the dialog is built.
        AlertDialog.Builder builder = new AlertDialog.Builder(mBookingFromCsv.getActivity());
        builder.setView(mLayout)
                .setCancelable(true)
                .setTitle(DIALOG_TITLE);

        // Routes the alert's dismissal to this fragment's onDismiss, which closes the printer
        // connections.
        builder.setOnDismissListener(this);

        // Asked each time the dialog is built; this fragment is passed along, and its
        // onRequestPermissionsResult handles a refusal.
        PermissionUtils.requestBluetoothPermission(requireActivity(), this);

        return builder.create();
    }

    private void init() {
        // init printer helper class here
        mPrinterHelper = new PrinterHelper(getContext(), this);
        //// init ui
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because the AlertDialog supplies the container through
        // setView.
        mLayout = inflater.inflate(R.layout.dialog_print_preview, null);

        printDataTxt = mLayout.findViewById(R.id.txt_print_data);
        printDataTxt.setText(transactionData);

        exitBtn = mLayout.findViewById(R.id.btn_exit);
        exitBtn.setTag(EXIT_BTN_TAG);
        exitBtn.setOnClickListener(this);

        printBtn = mLayout.findViewById(R.id.btn_print);
        printBtn.setTag(PRINT_BTN_TAG);
        // Printing starts off: the button is disabled, not clickable and in the light primary
        // colour until onPrinterConnect(true) arrives.
        printBtn.setBackgroundColor(mBookingFromCsv.PRIMARY_LIGHT_COLOR);
        printBtn.setEnabled(false);
        printBtn.setClickable(false);
        printBtn.setOnClickListener(this);

        selectPrinterBtn = mLayout.findViewById(R.id.btn_select_printer);
        selectPrinterBtn.setTag(SELECT_PRINTER_BTN_TAG);
        selectPrinterBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by the tag strings set in init rather than by view id.
        String btnTag = v.getTag().toString();

        switch (btnTag) {
            case PRINT_BTN_TAG:
                try {
                    // Any exception from printing is caught here and shown as a long toast, and
                    // the dialog stays open.
                    mPrinterHelper.printData(transactionData, "Booking From CSV");
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error. Please Check printer.", Toast.LENGTH_LONG).show();
                }
                break;
            case SELECT_PRINTER_BTN_TAG:
                try {
                    // A failed device search only prints its stack trace; no message is shown to
                    // the user.
                    mPrinterHelper.findBTDevices();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case EXIT_BTN_TAG:
                this.dismiss();
                break;
        }
    }

    private String getDataToBePrinted() {
        // A new database model is made on each call, using the host screen's context.
        return new BookingFromCsvDbModel(mBookingFromCsv.getContext()).getDataToBePrint(mBookingData);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // close connections of printer helper class
        mPrinterHelper.closePrinterConnections();
    }

    @Override
    public void onPrinterConnect(boolean isConnected) {
        // A connection enables the print button in the accent colour; losing it disables the
        // button again in the light accent colour, a different shade from the one init starts
        // with.
        if (isConnected) {
            printBtn.setClickable(true);
            printBtn.setFocusable(true);
            printBtn.setEnabled(true);
            printBtn.setBackgroundColor(mBookingFromCsv.ACCENT_COLOR);
        } else {
            printBtn.setClickable(false);
            printBtn.setFocusable(false);
            printBtn.setEnabled(false);
            printBtn.setBackgroundColor(mBookingFromCsv.ACCENT_LIGHT_COLOR);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If any requested permission was refused, a non-cancelable notice is shown whose only
        // button closes the preview.
        if (!PermissionUtils.allGranted(permissions, grantResults)) {
            new AlertDialog.Builder(requireContext())
                    .setMessage("Please grant permissions for Renbedor to function properly")
                    .setPositiveButton("Continue", (d, w) -> {
                        dismiss();
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }
}
