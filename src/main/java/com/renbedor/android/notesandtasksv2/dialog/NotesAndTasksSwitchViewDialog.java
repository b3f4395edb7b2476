/*
 * Shows a single-choice "Switch view" dialog with Grid and List and forwards the tapped index to
 * one static listener. On ON_DESTROY of a LifecycleOwner context it clears that listener, unless
 * another caller has set a different one since the dialog was shown.
 */
package com.renbedor.android.notesandtasksv2.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class NotesAndTasksSwitchViewDialog {

    private static final String TITLE = "Switch view";

    /**
     * These values equal the item positions: 0 is Grid and 1 is List.
     */
    public static final int SWITCH_VIEW_GRID = 0;
    public static final int SWITCH_VIEW_LIST = 1;

    /**
     * Static and shared by every instance; it must be set before the user taps a row.
     */
    private static OnSwitchViewListener mOnSwitchViewListener = null;

    /**
     * checkedView marks the row shown as current when the dialog opens.
     */
    public static void showDialog(Context context, int checkedView) {

        final String[] items = new String[]{
                "Grid",
                "List"
        };


        new AlertDialog.Builder(context)
                .setTitle(TITLE)
                .setSingleChoiceItems(items, checkedView,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                // Passes the tapped index, for example 1 for List, then closes the
                                // dialog.
                                mOnSwitchViewListener.onSwitchView(item);
                                dialog.dismiss();
                            }
                        })
                .show();

        if (context instanceof LifecycleOwner) {
            // Captured so the destroy observer can tell whether the listener has been replaced.
            final OnSwitchViewListener listener = mOnSwitchViewListener;
            ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        // Clears the listener only when it is still the one captured, so a newer
                        // listener survives.
                        if (mOnSwitchViewListener == listener) {
                            mOnSwitchViewListener = null;
                        }
                    }
                }
            });
        }

    }

    public static void setOnSwitchViewListener(OnSwitchViewListener onSwitchViewListener) {
        mOnSwitchViewListener = onSwitchViewListener;
    }

    public interface OnSwitchViewListener {
        void onSwitchView(int which);
    }
}
