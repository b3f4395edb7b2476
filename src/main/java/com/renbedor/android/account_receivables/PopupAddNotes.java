/*
 * Shows a dialog with a single text field for writing a note and reports the trimmed text through
 * a listener when Save is tapped. A dialog built by make is in update mode: the field is prefilled
 * with the given note, and Save calls onNotesUpdate with that note's index. A dialog built by the
 * plain constructor calls onNotesAdded instead. The listener has to be set before Save is tapped,
 * because Save does nothing while it is null. Cancel only closes the dialog.
 */
package com.renbedor.android.account_receivables;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

public class PopupAddNotes extends DialogFragment{
    private AlertDialog.Builder mBuilder;
    private EditText mNotes;
    private OnClickListener mListener;

    interface OnClickListener{
        void onNotesAdded(String note);
        void onNotesUpdate(String updatedNote, int index);
    }

    /**
     * Sets the update fields on the new instance. The fields are read later in onCreateDialog and
     * in the Save handler.
     */
    protected static PopupAddNotes make(String note, int index){
        PopupAddNotes popupAddNotes = new PopupAddNotes();
        popupAddNotes.isUpdate = true;
        popupAddNotes.mNoteToUpdate = note;
        popupAddNotes.mPositionToUpdate = index;

        return popupAddNotes;
    }

    boolean isUpdate = false;
    String mNoteToUpdate;
    int mPositionToUpdate;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mBuilder = new AlertDialog.Builder(getContext());
        mBuilder.setTitle("Write Notes");
        mBuilder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, tapping Save closes the dialog and the text is lost.
                if(mListener != null) {
                    if(isUpdate){ mListener.onNotesUpdate(mNotes.getText().toString().trim(), mPositionToUpdate); }
                    else{ mListener.onNotesAdded(mNotes.getText().toString().trim());}
                }
            }
        });
        mBuilder.setNegativeButton("Cancel", null);

        // initView must run first, because initData writes into the text field that initView
        // creates.
        initView();
        initData();

        return mBuilder.create();
    }

    private void initView(){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout layout = new LinearLayout(getContext());

        mNotes = new EditText(getContext());
        mNotes.setLayoutParams(layoutParams);

        layout.addView(mNotes);
        mBuilder.setView(layout);
    }

    private void initData(){
        if(isUpdate){
            mNotes.setText(mNoteToUpdate);
        }
    }

    protected void setOnSaveListener(OnClickListener listener){
        mListener = listener;
    }
}
