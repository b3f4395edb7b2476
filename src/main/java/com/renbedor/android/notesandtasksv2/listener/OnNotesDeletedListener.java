/*
 * Defines the callback for deleting a note. The implementer receives the note, its backing list,
 * the list's adapter and the note's position.
 */
package com.renbedor.android.notesandtasksv2.listener;

import com.renbedor.android.notesandtasksv2.adapter.NotesAdapter;
import com.renbedor.android.notesandtasksv2.model.NotesModel;

import java.util.List;

public interface OnNotesDeletedListener {
    void onNotesDeleted(NotesModel model, List<NotesModel> list, NotesAdapter adapter, int position);
}
