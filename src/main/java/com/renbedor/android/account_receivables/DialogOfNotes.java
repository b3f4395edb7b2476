/*
 * Shows the notes of an ARFinalizeObject in a list inside a dialog and lets the user add, edit and
 * delete them. The adapter holds the object's own transactionNotes list, so each add, set or
 * remove in the callbacks changes the caller's object directly and is then redrawn with
 * notifyDataSetChanged. The Add button opens an empty PopupAddNotes, which answers through
 * onNotesAdded. Tapping a row opens PopupAddNotes with that note and its position, which answers
 * through onNotesUpdate. A long press asks for confirmation and then deletes the note. The object
 * is set only by make, so instances should be created through it.
 */
package com.renbedor.android.account_receivables;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.util.RecyclerViewItemClickListener;

import java.util.List;

public class DialogOfNotes extends DialogFragment implements PopupAddNotes.OnClickListener {

    private final String TAG = "DialogOfNotes";
    private ARFinalizeObject mArFinalizeObject;
    private Context mContext;
    private AlertDialog.Builder mBuilder;
    private RecyclerView mRecyclerView;
    private NotesAdapter mAdapter;

    protected static DialogOfNotes make(ARFinalizeObject finalizeObject) {
        DialogOfNotes dialogFragment = new DialogOfNotes();
        dialogFragment.mArFinalizeObject = finalizeObject;
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With cancel disabled, back presses and outside touches do not close the dialog; the
        // Close button does.
        setCancelable(false);
        mContext = getContext();
        mBuilder = new AlertDialog.Builder(mContext);
        // initView puts the inflated list into mBuilder, so the builder must be created first and
        // initView must run before the dialog is built from it.
        initView();
        return dialog(mBuilder);
    }

    private AlertDialog dialog(AlertDialog.Builder mBuilder) {
        mBuilder.setTitle("Add Notes");
        mBuilder.setPositiveButton("Add", null);
        mBuilder.setNegativeButton("Close", null);
        AlertDialog dialog = mBuilder.create();
        // The dialog is shown here so getButton returns the real button. Replacing the positive
        // button's click listener afterwards stops Add from dismissing the dialog, so the list
        // stays open while a note is entered.
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupAddNotes popupAddNotes = new PopupAddNotes();
                popupAddNotes.setOnSaveListener(DialogOfNotes.this);
                popupAddNotes.show(getFragmentManager(), TAG);
            }
        });
        return dialog;
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_apply_notes, null);
        mRecyclerView = view.findViewById(R.id.rv_apply_notes);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new NotesAdapter(mArFinalizeObject.transactionNotes);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(mContext, mRecyclerView, new RecyclerViewItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                PopupAddNotes popupAddNotes = new PopupAddNotes();
                // Passing the position lets the popup report the edit through onNotesUpdate with
                // the same index.
                popupAddNotes = PopupAddNotes.make(mArFinalizeObject.transactionNotes.get(position), position);
                popupAddNotes.setOnSaveListener(DialogOfNotes.this);
                popupAddNotes.show(getFragmentManager(), TAG);
            }

            @Override
            public void onLongItemClick(View view, final int position) {
                new AlertDialog.Builder(getContext())
                        .setMessage("Are you sure you want to delete this check?")
                        .setPositiveButton("Continue", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Removal goes by value, so when two notes have the same text the
                                // first equal entry in the list is the one removed.
                                mArFinalizeObject.transactionNotes.remove(mArFinalizeObject.transactionNotes.get(position));
                                mAdapter.notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        }));
        mBuilder.setView(view);
    }

    // This method will be called when Notes are added
    @Override
    public void onNotesAdded(String note) {
        // Appends to the shared list and redraws, so the new note appears last.
        mArFinalizeObject.transactionNotes.add(note);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNotesUpdate(String note, int pos) {
        Log.v("PAO", note + " " + pos);
        // Replaces the note at the index that was handed to PopupAddNotes.make when the row was
        // tapped.
        mArFinalizeObject.transactionNotes.set(pos, note);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps a reference to the list it is given rather than a copy, so it reflects changes made
     * through mArFinalizeObject.
     */
    private class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.MyViewHolder> {

        List<String> listOfNotes;

        private NotesAdapter(List<String> listOfNotes) {
            this.listOfNotes = listOfNotes;
        }

        @Override
        public DialogOfNotes.NotesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_added_notes_ar, parent, false);

            return new DialogOfNotes.NotesAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(DialogOfNotes.NotesAdapter.MyViewHolder holder, int position) {
            holder.textView.setText(listOfNotes.get(position));
        }

        @Override
        public int getItemCount() {
            return listOfNotes.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public MyViewHolder(View view) {
                super(view);
                textView = view.findViewById(R.id.text_notes);
            }
        }
    }
}
