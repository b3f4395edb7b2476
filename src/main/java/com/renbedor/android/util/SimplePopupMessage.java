package com.renbedor.android.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A small message popup with an OK button.
 */
public class SimplePopupMessage {

    private final Context mContext;
    private final String mMessage;

    public SimplePopupMessage(Context context, String message) {
        mContext = context;
        mMessage = message;
    }

    public void showPopupMessage() {
        new AlertDialog.Builder(mContext)
                .setMessage(mMessage)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
