package com.renbedor.android.var;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;

import java.util.List;

/**
 * Lists the notes of a collection, with a last row to add a note. Notes are added to and removed
 * from the given list itself; every change is reported through NotesUpdateCallBack.
 */
public class NotesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_NOTE = 0;
    private static final int VIEW_TYPE_ADD_NOTE = 1;

    private final List<String> mNotes;
    private NotesUpdateCallBack mCallback;

    public NotesListAdapter(List<String> notes) {
        mNotes = notes;
    }

    public void setCallback(NotesUpdateCallBack callback) {
        mCallback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mNotes.size() ? VIEW_TYPE_NOTE : VIEW_TYPE_ADD_NOTE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_ADD_NOTE) {
            return new AddNoteViewHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        }
        return new NoteViewHolder(inflater.inflate(R.layout.list_item_var_note, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoteViewHolder) {
            ((NoteViewHolder) holder).txtNote.setText(mNotes.get(position));
        }
    }

    /**
     * The notes plus the add row.
     */
    @Override
    public int getItemCount() {
        return mNotes.size() + 1;
    }

    private void notifyNotesUpdated() {
        if (mCallback != null) {
            mCallback.onNotesUpdated();
        }
    }

    private void showAddNoteDialog(Context context) {
        final EditText input = new EditText(context);
        input.setHint(R.string.var_hint_add_note);
        new AlertDialog.Builder(context)
                .setTitle(R.string.var_title_enter_note)
                .setView(input)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String note = input.getText().toString().trim();
                        if (note.isEmpty()) {
                            return;
                        }
                        mNotes.add(note);
                        notifyItemInserted(mNotes.size() - 1);
                        notifyNotesUpdated();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .create().show();
    }

    class NoteViewHolder extends RecyclerView.ViewHolder {
        final TextView txtNote;

        NoteViewHolder(View itemView) {
            super(itemView);
            txtNote = itemView.findViewById(R.id.text_note);
            itemView.findViewById(R.id.btn_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || position >= mNotes.size()) {
                        return;
                    }
                    mNotes.remove(position);
                    notifyItemRemoved(position);
                    notifyNotesUpdated();
                }
            });
        }
    }

    class AddNoteViewHolder extends RecyclerView.ViewHolder {
        AddNoteViewHolder(View itemView) {
            super(itemView);
            TextView text = itemView.findViewById(android.R.id.text1);
            text.setText(R.string.var_hint_add_note);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddNoteDialog(v.getContext());
                }
            });
        }
    }

    public interface NotesUpdateCallBack {
        void onNotesUpdated();
    }
}
