/*
 * Dialog for editing a picture's note. It is created with instance, prefilled from the stored
 * note, and hands the trimmed text to the OnNoteSaved listener when Ok is pressed. Saving is left
 * to that listener, and without one the text is discarded. setOnNoteAddedListener therefore has to
 * be called after instance and before Ok is pressed.
 */
package com.renbedor.android.take_picture;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;

public  class TakePictureNote extends DialogFragment {
    private final String TAG = getClass().getSimpleName();
    private AlertDialog.Builder mDialog;
    private Context mContext;
    private EditText mNote;
    private TakePictureObject mPicture;
    private OnNoteSaved mListener;


    //dialog fragment requires empty default constructors
    protected static TakePictureNote instance(TakePictureObject picture){
        TakePictureNote note = new TakePictureNote();
        note.mPicture = picture;
        return note;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system (rotation, a restored process), the dialog has no picture and no
        // listener: it closes, and the user adds the note again.
        if (mPicture == null) {
            // Turning off showsDialog keeps onCreateDialog, which needs mPicture, from running
            // before the dismiss.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View customLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_take_picture_note, null);
        mNote = customLayout.findViewById(R.id.text_note);
        // Reads the note on the main thread each time the dialog is built; an image with no row
        // gives empty text.
        String existingNote = new TakePictureDbModel(getActivity()).getExistingNote(mPicture.getFileName());
        mNote.setText(existingNote);
        mContext = getActivity();
        mDialog = new AlertDialog.Builder(mContext);
        mDialog.setView(customLayout);
        mDialog.setTitle("Add Note");
        mDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(mListener != null) {
                    // Leading and trailing spaces are removed, and an empty note is still passed
                    // on.
                    mListener.onNoteSaved(mPicture, mNote.getText().toString().trim());
                }
            }
        });
        // A null listener just closes the dialog without reporting anything.
        mDialog.setNegativeButton("Cancel", null);
        return mDialog.create();
    }

    protected  void setOnNoteAddedListener(OnNoteSaved listener){
        this.mListener = listener;
    }

    interface OnNoteSaved{
        void onNoteSaved(TakePictureObject picture, String note);
    }
}
