package com.renbedor.android.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Message box as a DialogFragment: set the title, message and up to three buttons, then
 * show(fragmentManager, tag). A button appears only when its text was set; a null listener just
 * closes the dialog.
 */
public class DialogOfNotification extends DialogFragment {

    private String mTitle;
    private String mMessage;
    private String mPositiveButtonText;
    private String mNegativeButtonText;
    private String mNeutralButtonText;
    private DialogInterface.OnClickListener mPositiveButtonListener;
    private DialogInterface.OnClickListener mNegativeButtonListener;
    private DialogInterface.OnClickListener mNeutralButtonListener;

    public DialogOfNotification() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", mTitle);
        outState.putString("message", mMessage);
        outState.putString("positiveButtonText", mPositiveButtonText);
        outState.putString("negativeButtonText", mNegativeButtonText);
        outState.putString("neutralButtonText", mNeutralButtonText);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getString("title");
            mMessage = savedInstanceState.getString("message");
            mPositiveButtonText = savedInstanceState.getString("positiveButtonText");
            mNegativeButtonText = savedInstanceState.getString("negativeButtonText");
            mNeutralButtonText = savedInstanceState.getString("neutralButtonText");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(mTitle)
                .setMessage(mMessage);
        if (mPositiveButtonText != null) {
            builder.setPositiveButton(mPositiveButtonText, mPositiveButtonListener);
        }
        if (mNegativeButtonText != null) {
            builder.setNegativeButton(mNegativeButtonText, mNegativeButtonListener);
        }
        if (mNeutralButtonText != null) {
            builder.setNeutralButton(mNeutralButtonText, mNeutralButtonListener);
        }
        return builder.create();
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setPositiveButton(String buttonText, DialogInterface.OnClickListener listener) {
        mPositiveButtonText = buttonText;
        mPositiveButtonListener = listener;
    }

    public void setNegativeButton(String buttonText, DialogInterface.OnClickListener listener) {
        mNegativeButtonText = buttonText;
        mNegativeButtonListener = listener;
    }

    public void setNeutralButton(String buttonText, DialogInterface.OnClickListener listener) {
        mNeutralButtonText = buttonText;
        mNeutralButtonListener = listener;
    }
}
