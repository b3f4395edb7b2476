/*
 * Watches touches on a task's checkbox in AddTasks. Pressing an unchecked box asks for
 * confirmation. Yes checks the box, locks it and opens RemarksInputDialog; No leaves the box
 * unchecked.
 */
package com.renbedor.android.notesandtasksv2.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.renbedor.android.notesandtasksv2.AddTasks;

/**
 * Used as an OnTouchListener on a CheckBox; onTouch casts the view it receives.
 */
public class TaskDoneDialog implements View.OnTouchListener {

    Context mContext;
    AddTasks mAddTaskActivity;

    public TaskDoneDialog(AddTasks context) {
        mContext = context;
        mAddTaskActivity = context;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        final CheckBox mCheckBox = (CheckBox) view;
        // Only the initial press is handled, so the confirmation opens once per touch.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

            if (!mCheckBox.isChecked()) {

                AlertDialog mDateTaskAlert = new AlertDialog.Builder(mContext)
                        .setTitle("Renbedor")
                        .setMessage("Mark this task as done?")
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                mCheckBox.setChecked(false);
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                mCheckBox.setChecked(true);
                                // Once confirmed, the box can no longer be clicked and this
                                // listener is detached, so it cannot be unchecked and no new
                                // prompt appears.
                                mCheckBox.setClickable(false);
                                mCheckBox.setOnTouchListener(null);

                                // The remarks dialog reports to the same AddTasks activity that
                                // was passed to this class.
                                RemarksInputDialog mRemarksInputDialog = new RemarksInputDialog(mAddTaskActivity);
                                mRemarksInputDialog.create().show();


                            }
                        })
                        .create();

                mDateTaskAlert.show();
                // Consuming the press stops the checkbox from toggling itself; its state changes
                // only through the dialog buttons.
                return true;
            }

        }
        // Checked boxes and other touch actions fall through to the checkbox's default handling.
        return false;
    }
}
