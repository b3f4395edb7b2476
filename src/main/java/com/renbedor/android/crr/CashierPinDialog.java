/*
 * Collects a cashier's username, password and PIN, then sends the given remittance through a
 * CrrUploader on a background task and reports the outcome inside the dialog. A click on upload
 * first checks that all three fields are filled and that the device is online. The task then locks
 * the widgets and runs the upload; on success it logs the action and marks the collections as
 * remitted. The successfulUpload flag links the task to the close button: once it is set, closing
 * also finishes the host activity with RESULT_OK.
 */
package com.renbedor.android.crr;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.util.InternetUtils;
import com.renbedor.android.util.UserLogsUtils;
import com.google.android.material.textfield.TextInputEditText;

import java.io.IOException;

public class CashierPinDialog extends DialogFragment implements View.OnClickListener{

    private TextInputEditText txtUsername, txtPassword, txtPin;
    private Button btnClose, btnUpload;
    private View layoutLoading;
    private TextView txtMsg;

    /**
     * Set only by makeInstance, directly on the field rather than through fragment arguments.
     */
    private Remittance mRemittance;

    /**
     * Written only by the task's onPostExecute on success and read when close is pressed; nothing
     * in this class sets it back to false.
     */
    boolean successfulUpload;

    public static CashierPinDialog makeInstance(Remittance remittance){
        CashierPinDialog dialog = new CashierPinDialog();
        dialog.mRemittance = remittance;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View layout = LayoutInflater.from( getContext())
                .inflate(R.layout.dialog_crr_cashier_pin, null);

        txtUsername = layout.findViewById(R.id.input_cashier_username);
        txtPassword = layout.findViewById(R.id.input_cashier_password);
        txtPin = layout.findViewById(R.id.input_cashier_pin);

        btnClose = layout.findViewById(R.id.btn_close);
        btnUpload = layout.findViewById(R.id.btn_upload);

        layoutLoading = layout.findViewById(R.id.layout_loading);
        txtMsg = layout.findViewById(R.id.txt_msg);

        btnClose.setOnClickListener(this);
        btnUpload.setOnClickListener(this);

        // Back presses and outside taps cannot dismiss the dialog, so the close button is the only
        // way out, and it is disabled while an upload runs.
        setCancelable(false);

        builder.setView(layout);

        return builder.create();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_close:
                // After a successful upload the host activity is finished with RESULT_OK;
                // otherwise only the dialog goes away and the activity stays open.
                if (successfulUpload){
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                dismiss();
                break;
            case R.id.btn_upload:
                // Every failed check writes to the same txtMsg view, so only the latest message is
                // visible.
                if (validateInput()) {
                    if (InternetUtils.isConnected(getContext())) {
                        new UploadAsyncTask().execute();
                    } else {
                        txtMsg.setText(R.string.crr_msg_no_internet);
                        txtMsg.setVisibility(View.VISIBLE);
                    }
                }else{
                    txtMsg.setText(R.string.crr_msg_all_fields_required);
                    txtMsg.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * True only when every field holds at least one character; a field of spaces counts as filled.
     */
    private boolean validateInput(){
        return txtUsername.getText().length() > 0
                && txtPassword.getText().length() > 0
                && txtPin.getText().length() > 0;
    }

    private class UploadAsyncTask extends AsyncTask<Void, Void, Void>{

        CrrUploader crrUploader;

        @Override
        protected void onPreExecute() {
            // Built in onPreExecute, on the main thread, because it reads the text fields;
            // doInBackground must not touch views. The literal 1 is passed through unchanged.
            crrUploader = new CrrUploader( getContext(),
                    1,
                    mRemittance,
                    txtUsername.getText().toString(),
                    txtPassword.getText().toString(),
                    txtPin.getText().toString());
            layoutLoading.setVisibility(View.VISIBLE);
            txtMsg.setVisibility(View.GONE);

            // Close is disabled as well, so the dialog cannot be left until onPostExecute
            // re-enables it.
            disableWidgets();
        }

        @Override
        protected Void doInBackground( Void... voids) {
            try{

                // An IOException is only printed; whether the upload worked is read afterwards
                // from crrUploader.successful and crrUploader.message.
                crrUploader.startDownloadOrUpload(crrUploader.getUrl());

            }catch (IOException e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute( Void aVoid) {
            // On success the inputs and the upload button stay disabled, so this dialog cannot
            // send the same remittance a second time.
            if (crrUploader.successful){
                successfulUpload = true;
                txtMsg.setText(R.string.crr_msg_successful_upload);
                txtMsg.setTextColor(getResources().getColor(R.color.green, getContext().getTheme()));
                txtMsg.setVisibility(View.VISIBLE);

                UserLogsUtils.logAction(getContext(), "Sent remittance approved by cashier ", null);

                // Runs only when successful is true, after the log entry, so collections are
                // marked remitted only after a successful upload.
                DbModelOfCollectionsRemittance.updateCollectionsAsRemitted(getContext());

            }else{
                // On failure the inputs and the upload button are re-enabled so the cashier can
                // correct them and retry, and the uploader's own message is shown.
                txtUsername.setEnabled(true);
                txtPassword.setEnabled(true);
                txtPin.setEnabled(true);
                btnUpload.setEnabled(true);

                txtMsg.setText(crrUploader.message);
                txtMsg.setVisibility(View.VISIBLE);
            }

            // Both branches hide the loading view and re-enable close.
            layoutLoading.setVisibility(View.GONE);
            btnClose.setEnabled(true);
        }
    }

    private void disableWidgets(){
        txtUsername.setEnabled(false);
        txtPassword.setEnabled(false);
        txtPin.setEnabled(false);
        btnUpload.setEnabled(false);
        btnClose.setEnabled(false);
    }
}
