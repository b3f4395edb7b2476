/*
 * Wraps either a section header title, a note or a task as one serializable list entry, and mType
 * records which of the three it holds. Each static factory creates a fresh instance, sets one
 * payload and the matching type constant, and leaves the other payload getters returning null. The
 * editable flag is copied from the wrapped note or task when the entry is built.
 */
package com.renbedor.android.notesandtasksv2.model;

import java.io.Serializable;

public class NotesAndTasksModel implements Serializable {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NOTES = 1;
    public static final int TYPE_TASKS = 2;
    private NotesModel mNotesModel;
    private TasksModel mTasksModel;
    private String mHeaderTitle;
    private int mType;
    /**
     * Header entries keep this false, because addHeader never assigns it.
     */
    private boolean mIsEditable = false;

    public static NotesAndTasksModel addHeader(String title) {
        NotesAndTasksModel sh = new NotesAndTasksModel();
        sh.mHeaderTitle = title;
        sh.mType = TYPE_HEADER;
        return sh;
    }

    public static NotesAndTasksModel addNotes(NotesModel mNotesModel) {
        NotesAndTasksModel sh = new NotesAndTasksModel();
        sh.mNotesModel = mNotesModel;
        sh.mType = TYPE_NOTES;
        // Reads the note's flag, so passing a null note throws NullPointerException here.
        sh.mIsEditable = mNotesModel.isEditable();
        return sh;
    }

    public static NotesAndTasksModel addTasks(TasksModel mTasksModel) {
        NotesAndTasksModel sh = new NotesAndTasksModel();
        sh.mTasksModel = mTasksModel;
        sh.mType = TYPE_TASKS;
        // A null task throws NullPointerException here, just as a null note does in addNotes.
        sh.mIsEditable = mTasksModel.isEditable();
        return sh;
    }

    public int getType() {
        return mType;
    }

    public String getHeaderTitle() {
        return mHeaderTitle;
    }

    public NotesModel getNotesModel() {
        return mNotesModel;
    }

    public TasksModel getTasksModel() {
        return mTasksModel;
    }

    public boolean getIsEditable() {
        return mIsEditable;
    }
}
