/*
 * Intent extra keys and integer codes for the notes-and-tasks screens; NotesAdapter uses
 * ITEM_NOTES as the view type of a note row.
 */
package com.renbedor.android.notesandtasksv2;

public class NotesAndTasksV2Constants {
    public static final String EXTRA_INTENT_TYPE = "intent_type";
    public static final String EXTRA_NOTES_OR_TASKS_MODEL = "notes_model";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ONLINE_ID = "online_id";
    public static final int INTENT_TYPE_ADD = 0;
    public static final int INTENT_TYPE_ALARM = 1;
    public static final int ITEM_NOTES = 1;

}
