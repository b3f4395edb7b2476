package com.renbedor.android.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Dialog
 *
 * This subclass of a DialogFragment allows to retain when the orientation changes
 *
 * Also, it disables rotation while the dialog is at the screen
 *
 */
public class RetainingOrientationDialog extends DialogOfNotification{

    /**
     * Tag to use when adding this dialog to a {@link androidx.fragment.app.FragmentManager}.
     */
    public static final String TAG = "RetainingOrientationDialog";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Retaining keeps this fragment instance alive across configuration changes.
        setRetainInstance(true); //to Rotation Persistent

        // Orientation stays locked while the dialog is up; onDismiss releases it. The null check
        // covers a fragment not attached to an activity.
        if (getActivity() != null){
            OrientationUtils.lockScreenOrientation(getActivity());
        }

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Pairs with the lock taken in onCreateDialog.
        if (getActivity() != null){
            OrientationUtils.unlockScreenOrientation(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // Keep the retained dialog from being dismissed when its view is destroyed
        if ((dialog != null) && getRetainInstance())
            dialog.setDismissMessage(null);
        super.onDestroyView();
    }
}
