/*
 * Shows a two-entry list dialog (Notes, Tasks) and forwards the tapped position to one listener
 * kept in a static field, so setOnItemSelected must be called before the user taps an entry. When
 * the context is a LifecycleOwner, an observer clears that static listener on ON_DESTROY, but only
 * if it is still the one that was set when the dialog was shown.
 */
package com.renbedor.android.notesandtasksv2.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.dantsu.escposprinter.R;

public class CreateNotesAndTasksDialog {

    /**
     * Static, so every dialog shown from this class shares one listener, and the last call to
     * setOnItemSelected replaces any earlier one.
     */
    private static OnItemSelected mOnItemSelected = null;
    private Context mContext = null;

    public static final int ITEM_NOTES = 0;
    public static final int ITEM_TASKS = 1;
    public static final int ITEM_ALL_NOTES_AND_TASKS = 2;

    public static void showDialog(Context context) {

        // The array order fixes the reported positions: 0 is Notes (ITEM_NOTES) and 1 is Tasks
        // (ITEM_TASKS).
        final String[] items = new String[]{"Notes", "Tasks"};
        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(
                context,
                R.layout.support_simple_spinner_dropdown_item,
                items);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(listAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into items, so tapping "Tasks" passes 1.
                mOnItemSelected.onItemSelected(which);
                dialog.dismiss();
            }
        });

        builder.create().show();

        if (context instanceof LifecycleOwner) {
            // Captured when the dialog is shown so the destroy observer can tell whether a later
            // caller has installed its own listener since then.
            final OnItemSelected listener = mOnItemSelected;
            ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // The observer removes itself so it runs only once for this lifecycle.
                        source.getLifecycle().removeObserver(this);
                        // Identity check: a listener set by another screen after this dialog was
                        // shown is left in place.
                        if (mOnItemSelected == listener) {
                            mOnItemSelected = null;
                        }
                    }
                }
            });
        }
    }

    public static void setOnItemSelected(OnItemSelected onItemSelected) {
        mOnItemSelected = onItemSelected;
    }

    public interface OnItemSelected {
        void onItemSelected(int which);
    }
}
