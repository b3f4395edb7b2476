/*
 * An AlertDialog builder for entering or viewing a note, prefilled with currentNote. In view-only
 * mode it shows a Close button and makes the field unfocusable. Otherwise, Done passes the trimmed
 * text to the Callback, and Cancel closes the dialog without calling it.
 */
package com.renbedor.android.field_process_observation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.renbedor.android.R;

public class AddNoteDialog extends AlertDialog.Builder {
    private EditText mNote;
    private Callback mListener;

    public AddNoteDialog(Context context, final Callback callback, String currentNote, boolean isViewOnly) {
        super(context);

        mListener = callback;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_field_process_add_note, null);

        mNote = view.findViewById(R.id.text_note);
        mNote.setText(currentNote);

        setView(view);

        if (isViewOnly) {
            setTitle("View Note");
            setPositiveButton("Close", null);
            mNote.setFocusable(false);
        } else {
            setPositiveButton("Done", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mListener.onNoteAdded(mNote.getText().toString().trim());
                }
            });
            setNegativeButton("Cancel", null);
            setTitle("Add Note");
        }
    }

    public interface Callback {
        void onNoteAdded(String text);
    }
}
