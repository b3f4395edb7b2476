/*
 * Wraps an AlertDialog in a retained DialogFragment that callers configure through setters:
 * message, title, up to three buttons and message text size. onCreateDialog builds the dialog from
 * those fields, first calling OrientationUtils.lockScreenOrientation when the current orientation
 * is landscape. Both dismissal and view destruction call unlockOrientation, which likewise acts
 * only in landscape. The setters must run before onCreateDialog, since later changes do not reach
 * a dialog that is already built.
 */
package com.renbedor.android.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog
 *
 * This subclass of a DialogFragment allows to retain when the orientation changes
 * Also, it will disable rotation while at the AlertDialog at the screen.
 *
 * Currently lock screen orientation is only applied to landscape mode
 */
public class RotationDisablingDialog extends DialogFragment {

    /**
     * Tag to use when adding this dialog to a {@link androidx.fragment.app.FragmentManager}.
     */
    public static final String TAG = "Rotation Disabling Dialog Fragment";

    /**
     * A listener may be null, in which case the button just closes the dialog.
     */
    private DialogInterface.OnClickListener positiveButtonListener, negativeButtonListener, neutralButtonListener;

    private AlertDialog.Builder mBuilder;

    /**
     * The empty-string literal marks a button as unset; onCreateDialog skips any button still
     * holding it.
     */
    private String mMessage, mTitle, positiveButtonText="", negativeButtonText="", neutralButtonText="";

    /**
     * -1 keeps the default message size; only positive values are applied.
     */
    private int textSize = -1;

    public void setTextSize(int size){
        textSize = size;
    }

    public RotationDisablingDialog() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        lockOrientation();
        // Keeps this fragment instance, and with it the configured fields, across a configuration
        // change.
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

        mBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                unlockOrientation();
            }
        });

        // show() builds and displays the dialog in one call; the message view looked up below is
        // only available after this.
        AlertDialog dialog = mBuilder.show();

        // For example, setTextSize(18) sets the message to 18 scaled pixels, while the default -1,
        // or 0, leaves it unchanged.
        if(textSize > 0){
            TextView textView = dialog.findViewById(android.R.id.message);
            textView.setTextSize(textSize);
        }

        return dialog;
    }

    //***********************ROTATION DISABLING*************************

    public void lockOrientation(){
        // Reads the orientation at the moment of the call, so in portrait nothing is locked.
        if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
            OrientationUtils.lockScreenOrientation(getActivity());
        }
    }

    public void unlockOrientation(){
        // This rereads the current orientation, so an unlock is requested only if the screen is
        // landscape at dismissal or view destruction.
        if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            OrientationUtils.unlockScreenOrientation(getActivity());
        }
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
        super.onDestroyView();
        // Runs in addition to the dismiss listener, so the unlock can be requested twice for one
        // dialog.
        unlockOrientation();
    }
}
