/*
 * Shows a print preview of the remittance and its collections, lets the user pick a printer, and
 * prints. makeInstance stores the data in fields. The print button starts disabled and is enabled
 * only through onPrinterConnect from PrinterHelperV3. Bluetooth permission is requested when the
 * dialog is built, and if any permission is denied, a non-cancelable message dismisses the dialog.
 * Printing either renders the preview as an image or sends generated receipt data, depending on
 * the saved printer setting.
 */
package com.renbedor.android.crr;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.DateTimeUtils;
import com.renbedor.android.util.PermissionUtils;
import com.renbedor.android.util.PrinterHelper2;
import com.renbedor.android.util.PrinterHelperV3;

import java.util.ArrayList;

public class PrintDialog extends DialogFragment implements View.OnClickListener, PrinterHelperV3.PrinterListener {

    private PrinterHelperV3 printerHelper;

    private ScrollView preview;

    private ArrayList<CollectionRemittanceObject> mCollections;
    private Remittance mRemittance;
    private String mUsername;

    Button mPrintButton;

    /**
     * The data is held in plain fields, not in a fragment arguments bundle.
     */
    public static PrintDialog makeInstance(
            String username,
            ArrayList<CollectionRemittanceObject> collections,
            Remittance remittance) {
        PrintDialog printDialog = new PrintDialog();
        printDialog.mUsername = username;
        printDialog.mCollections = collections;
        printDialog.mRemittance = remittance;
        return printDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        @SuppressLint("InflateParams") View contantView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_vaof_print_preview, null);
        mPrintButton = contantView.findViewById(R.id.btn_print);
        mPrintButton.setOnClickListener(this);
        contantView.findViewById(R.id.btn_select_printer).setOnClickListener(this);
        contantView.findViewById(R.id.btn_back).setOnClickListener(this);
        // Stays disabled until the helper reports a connection.
        mPrintButton.setEnabled(false);

        preview = contantView.findViewById(R.id.scroll_preview);
        // The preview is rendered with the current date and time. The receipt path below takes a
        // fresh timestamp, so a printed receipt can show a later time than the preview.
        preview.addView(CrrPrintPreviewUtil.getPreview(getContext(), mCollections, mRemittance, mUsername, DateTimeUtils.currentDateTimeFormat()));

        printerHelper = new PrinterHelperV3();
        printerHelper.setListener(this);
        // With cancel disabled, the dialog closes only through the back button or the permission
        // message.
        setCancelable(false);
        builder.setView(contantView);

        PermissionUtils.requestBluetoothPermission(requireActivity(), this);

        return builder.create();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_select_printer:
                // The cast requires the hosting activity to be an AppCompatActivity.
                printerHelper.findByDevice((AppCompatActivity) getActivity());
                break;
            case R.id.btn_back:
                dismiss();
                break;
            case R.id.btn_print:
                PrinterHelper2 printerHelper2 = new PrinterHelper2();
                // The setting is read on every print press and defaults to "Other" when unset.
                String printerSetting = requireContext().getSharedPreferences("renbedor", Context.MODE_PRIVATE).getString("printer_settings", "Other");
                if (printerSetting.equals("HPRT HM-A300E")) {
                    // The image uses the height of the preview's first child, which is the full
                    // rendered content rather than the visible scroll area.
                    printerHelper2.printImage(preview, preview.getChildAt(0).getHeight(), "Collection Remittance");
                } else {
                    printerHelper.printReceipt(
                            CrrPrintPreviewUtil.generatePrintData(
                                    mCollections,
                                    mRemittance,
                                    mUsername,
                                    DateTimeUtils.currentDateTimeFormat()),
                            false);
                }
                break;
        }
    }

    @Override
    public void onPrinterConnect(boolean connected) {
        // The helper calls this on connect and disconnect, so the print button follows the
        // connection state.
        mPrintButton.setEnabled(connected);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any single denied permission triggers the message.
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
