/*
 * Shows a single-choice "Filter by" dialog and forwards the tapped index to one static listener.
 * The "notes_and_task_branch_filter_settings" value from GeneralSettingsTable decides whether a
 * tenth, per-branch entry is added, so FILTER_BY_BRANCH_NAME (9) can be chosen only when that
 * setting is on. When the context is a LifecycleOwner, the listener is cleared on ON_DESTROY if no
 * other caller has replaced it.
 */
package com.renbedor.android.notesandtasksv2.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.renbedor.android.tablestructures.GeneralSettingsTable;

public class NotesAndTasksFilterDialog {

    private static final String TITLE = "Filter by";

    /**
     * Each constant equals a row position in the items arrays below, for example 3 is
     * "Accomplished tasks".
     */
    public static final int FILTER_BY_ALL_NOTES_ALL_TASKS = 0;
    public static final int FILTER_BY_ALL_NOTES = 1;
    public static final int FILTER_BY_ALL_TASKS = 2;
    public static final int FILTER_BY_ACCOMPLISHED_TASKS = 3;
    public static final int FILTER_BY_NOTES_OVERDUE = 4;
    public static final int FILTER_BY_TASK_OVERDUE = 5;
    public static final int FILTER_BY_DELETE_NOTES = 6;
    public static final int FILTER_BY_DELETED_TASK = 7;
    public static final int FILTER_BY_REMINDER_DATE = 8;
    public static final int FILTER_BY_BRANCH_NAME = 9;

    /**
     * Static and shared by every filter dialog; setOnFilterByItemSelected must be called before a
     * row is tapped.
     */
    private static OnFilterBySelectedListener mOnFilterBySelectedListener = null;

    /**
     * checkedFilter is the row shown as selected when the dialog opens; it should be an index
     * valid for the array that is built.
     */
    public static void showDialog(Context context, int checkedFilter, String branchName) {

        String forBranch;

        // A non-empty branchName is shown in parentheses; a null or empty name leaves the label
        // without a branch name.
        if (branchName != null && !branchName.isEmpty())
            forBranch = "All notes and task of branch (" + branchName + ")";
        else
            forBranch = "All notes and task of branch ";


        // Both arrays list the same first nine entries in the same order; only the setting decides
        // whether the branch entry is appended at index 9.
        final String[] items = GeneralSettingsTable.getSettings(context, "notes_and_task_branch_filter_settings", false) ?
                new String[]{"All notes and tasks",
                        "All notes",
                        "All tasks",
                        "Accomplished tasks",
                        "Notes overdue",
                        "Task overdue",
                        "Deleted notes",
                        "Deleted tasks",
                        "Reminder date",
                        forBranch}
                :
                new String[]{"All notes and tasks",
                        "All notes",
                        "All tasks",
                        "Accomplished tasks",
                        "Notes overdue",
                        "Task overdue",
                        "Deleted notes",
                        "Deleted tasks",
                        "Reminder date"};


        new AlertDialog.Builder(context)
                .setTitle(TITLE)
                .setSingleChoiceItems(items, checkedFilter,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                // item is the tapped row index, which matches the FILTER_BY_
                                // constants; the dialog closes on the first tap.
                                mOnFilterBySelectedListener.onFilterByItemSelected(item);
                                dialog.dismiss();
                            }
                        })
                .show();

        if (context instanceof LifecycleOwner) {
            // The listener is captured when the dialog is shown so the destroy observer clears
            // only that one.
            final OnFilterBySelectedListener listener = mOnFilterBySelectedListener;
            ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        // A listener that another caller set after this dialog opened is kept.
                        if (mOnFilterBySelectedListener == listener) {
                            mOnFilterBySelectedListener = null;
                        }
                    }
                }
            });
        }
    }

    public static void setOnFilterByItemSelected(OnFilterBySelectedListener onFilterBySelectedListener) {
        mOnFilterBySelectedListener = onFilterBySelectedListener;
    }

    public interface OnFilterBySelectedListener {
        void onFilterByItemSelected(int which);
    }
}
