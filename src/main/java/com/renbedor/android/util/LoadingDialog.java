/*
 * Shows a non-cancelable progress dialog with a text message, built as a retained DialogFragment.
 * createInstance stores the context and message directly in fields, and onCreateDialog inflates
 * the layout with that context and writes the message into it. The saved message takes over after
 * a state restore. show and dismiss are overridden to tolerate calls made after the host's state
 * is saved.
 */
package com.renbedor.android.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renbedor.android.R;

public class LoadingDialog extends DialogFragment {

    public static final String TAG = "LoadingDialog";
    private static final String KEY_INSTANCE_MESSAGE = "message";

    private String mMessage;
    private TextView mTextView;

    private Context mContext;

    /**
     * The fields are set directly rather than through arguments, so onCreateDialog needs this
     * retained instance, whose mContext it uses for inflation.
     */
    public static LoadingDialog createInstance(Context context, String message) {
        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.mContext = context;
        loadingDialog.mMessage = message;
        return loadingDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_renbedor_progress, null);

        // Retaining the instance keeps mContext and mMessage across configuration changes.
        this.setRetainInstance(true);

        // A saved message replaces the one passed to createInstance.
        if (savedInstanceState != null) {
            mMessage = savedInstanceState.getString(KEY_INSTANCE_MESSAGE);
        }

        mTextView = view.findViewById(R.id.progress_dialog_text);
        mTextView.setText(mMessage);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        builder.setCancelable(false);
        setCancelable(false);
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();

        // Keep the retained dialog from being dismissed when its view is destroyed
        if ((dialog != null) && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_INSTANCE_MESSAGE, mMessage);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        // commit throws IllegalStateException once state is saved; it is caught and printed, and
        // the dialog is then not shown.
        try {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(this, tag);
            transaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Allows dismissal even after the host's state has been saved.
        dismissAllowingStateLoss();
    }
}
