/*
 * Wraps an AlertDialog in a retained DialogFragment; callers set message, title and up to three
 * buttons through setters, and onCreateDialog builds the dialog from those fields. Retaining the
 * instance keeps the fields across a configuration change. onDestroyView clears the dismiss
 * message, so destroying the view during that change does not dismiss the dialog. The setters take
 * effect only if called before onCreateDialog runs.
 */
package com.renbedor.android.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog
 *
 * This subclass of a DialogFragment allows to retain when the orientation changes
 */
public class RotationPersistentDialogOfNotification extends DialogFragment{

    /**
     * Tag to use when adding this dialog to a {@link androidx.fragment.app.FragmentManager}.
     */
    public static final String TAG = "Dialog Notification";

    /**
     * A listener may be null, in which case the button just closes the dialog.
     */
    private DialogInterface.OnClickListener positiveButtonListener, negativeButtonListener, neutralButtonListener;

    private AlertDialog.Builder mBuilder;

    /**
     * A button whose text is still the empty-string literal is left out of the dialog.
     */
    private String mMessage, mTitle, positiveButtonText="", negativeButtonText="", neutralButtonText="";

    public RotationPersistentDialogOfNotification() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps this fragment instance, and so the configured fields, when the activity is
        // recreated.
        setRetainInstance(true);

        mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setMessage(mMessage)
                .setCancelable(true)
                .setTitle(mTitle);

        if (positiveButtonText!= ""){
            mBuilder.setPositiveButton(positiveButtonText, positiveButtonListener);
        }

        if(negativeButtonText!= ""){
            mBuilder.setNegativeButton(negativeButtonText, negativeButtonListener);
        }

        if (neutralButtonText!= ""){
            mBuilder.setNeutralButton(neutralButtonText, neutralButtonListener);
        }
        // Returns the dialog unshown; the DialogFragment takes care of showing it.
        return mBuilder.create();
    }

    //***********************AlertDialog Content*************************

    public void setMessage(String mMessage){
        this.mMessage = mMessage;
    }

    public void setTitle(String title){
        mTitle = title;
    }

    public void setPositiveButton(String buttonText, DialogInterface.OnClickListener listener){
        this.positiveButtonText = buttonText;
        this.positiveButtonListener = listener;
    }

    public void setNegativeButton(String buttonText, DialogInterface.OnClickListener listener){
        this.negativeButtonText = buttonText;
        this.negativeButtonListener = listener;
    }

    public void setNeutralButton(String buttonText, DialogInterface.OnClickListener listener){
        this.neutralButtonText = buttonText;
        this.neutralButtonListener = listener;
    }

    //*********************DESTROY**************
    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // Keep the retained dialog from being dismissed when its view is destroyed
        if ((dialog != null) && getRetainInstance())
            dialog.setDismissMessage(null);
        super.onDestroyView();
    }
}
