package com.renbedor.android.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;

/**
 * Progress dialog with a message (the app's dialog_renbedor_progress view). Not cancelable
 * unless setCancelable(true) is called.
 */
public class RenbedorLoadingDialog {

    private final AlertDialog mDialog;
    private final TextView mTextView;

    public RenbedorLoadingDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_renbedor_progress, null);
        mTextView = view.findViewById(R.id.progress_dialog_text);
        mDialog = new AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(false)
                .create();
    }

    public void setMessage(String message) {
        mTextView.setText(message);
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
