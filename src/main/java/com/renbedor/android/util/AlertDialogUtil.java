package com.renbedor.android.util;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.R;

/**
 * Plain AlertDialog shortcuts. A button whose text is null or empty is left out; a null listener
 * just closes the dialog.
 */
public class AlertDialogUtil {

    private AlertDialogUtil() {
    }

    /**
     * Message with an OK button, no title.
     */
    public static AlertDialog showAlertDialog(Context context, String message) {
        return showAlertDialog(context, null, message);
    }

    public static AlertDialog showAlertDialog(Context context, int titleRes, String message) {
        return showAlertDialog(context, context.getString(titleRes), message);
    }

    public static AlertDialog showAlertDialog(Context context, int titleRes, int messageRes) {
        return showAlertDialog(context, context.getString(titleRes), context.getString(messageRes));
    }

    /**
     * Title, message and an OK button.
     */
    public static AlertDialog showAlertDialog(Context context, String title, String message) {
        return showAlertDialog(context, title, message, (DialogInterface.OnClickListener) null);
    }

    /**
     * Title and a list of lines, with an OK button.
     */
    public static AlertDialog showAlertDialog(Context context, String title, String[] items) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, null)
                .setPositiveButton(R.string.dialog_ok, null)
                .show();
    }

    /**
     * Title, message and an OK button that runs the listener.
     */
    public static AlertDialog showAlertDialog(Context context, String title, String message,
                                              DialogInterface.OnClickListener okListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_ok, okListener)
                .show();
    }

    /**
     * Title, message and two buttons with their listeners.
     */
    public static AlertDialog showAlertDialog(Context context, String title, String message,
                                              String positiveText, String negativeText,
                                              DialogInterface.OnClickListener positiveListener,
                                              DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message);
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.show();
    }

    /**
     * Title, message and an OK button; the callback runs when OK is tapped.
     */
    public static AlertDialog showAlertDialogWCallback(Context context, String title, String message,
                                                       final Runnable callback) {
        return showAlertDialog(context, title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }

    /**
     * Error of a server request.
     */
    public static AlertDialog showErrorRequest(Context context, String error) {
        return showAlertDialog(context, context.getString(R.string.renbedor_message),
                "Error encountered while requesting data, please try again\n\nERROR:\n" + error);
    }

    /**
     * Like the two-button form, on a rounded white background; buttons: positive then negative.
     */
    public static AlertDialog showRoundedAlertDialog(Context context, String title, String message,
                                                     String positiveText,
                                                     DialogInterface.OnClickListener positiveListener,
                                                     String negativeText,
                                                     DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message);
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(ScreenUtils.dpToPx(16));
            dialog.getWindow().setBackgroundDrawable(background);
        }
        dialog.show();
        return dialog;
    }
}
