/*
 * Defines the callback for deleting an entry from a combined list of notes and tasks. The
 * implementer receives the entry, the backing list, its adapter and the entry's position.
 */
package com.renbedor.android.notesandtasksv2.listener;

import com.renbedor.android.notesandtasksv2.adapter.NotesAndTasksAdapter;
import com.renbedor.android.notesandtasksv2.model.NotesAndTasksModel;

import java.util.List;

public interface OnNotesAndTasksDeletedListener {
    void onNotesAndTasksDeletedListener(NotesAndTasksModel model, List<NotesAndTasksModel> list, NotesAndTasksAdapter adapter, int position);
}
