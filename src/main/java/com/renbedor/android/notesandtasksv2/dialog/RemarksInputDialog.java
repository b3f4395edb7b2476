/*
 * Builds an AlertDialog that asks for task remarks in an inflated text field and reports the
 * outcome to the AddTasks activity through OnTaskRemarkCallback. Both Continue and Cancel produce
 * a callback; callers show it with create().show().
 */
package com.renbedor.android.notesandtasksv2.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.renbedor.android.R;
import com.renbedor.android.notesandtasksv2.AddTasks;
import com.renbedor.android.util.DateTimeUtils;
import com.google.android.material.snackbar.Snackbar;

public class RemarksInputDialog extends AlertDialog.Builder {

    private Context mContext;
    private OnTaskRemarkCallback mListener;
    private EditText mRemarksInput;

    /**
     * The activity is both the dialog's context and the callback receiver, so AddTasks must
     * implement OnTaskRemarkCallback.
     */
    public RemarksInputDialog(AddTasks context) {
        super(context);
        mContext = context;
        mListener = context;
        init();
    }

    /**
     * On failure remarks and dateCompleted are null. On success they are the typed text and the
     * value of DateTimeUtils.getDateTime() when Continue was pressed.
     */
    public interface OnTaskRemarkCallback {
        void onTaskRemarkAdded(boolean isSuccess, String remarks, String dateCompleted);
    }

    private void init() {
        // Inflated with no parent because setView attaches it to the dialog below.
        final View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_remarks_input, null);

        mRemarksInput = v.findViewById(R.id.text_task_remark);

        this.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Empty input reports failure like Cancel, while whitespace-only input is accepted. The
                // button dismisses the dialog after this handler either way.
                if (mRemarksInput.getText().toString().equalsIgnoreCase("")) {
                    // The snackbar is anchored on the dialog's own view.
                    Snackbar.make(v, "Remarks is required", Snackbar.LENGTH_SHORT).show();
                    mListener.onTaskRemarkAdded(false, null, null);
                } else
                    mListener.onTaskRemarkAdded(true, mRemarksInput.getText().toString(), DateTimeUtils.getDateTime());
            }
        });

        this.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel reports the same failure result as empty input.
                mListener.onTaskRemarkAdded(false, null, null);
            }
        });

        this.setView(v);
        this.setTitle("Add Task Remarks");

    }


}
