/*
 * Defines the notes_and_tasks table, which holds note or task entries with reminder, repeat, pin,
 * ordering and theme settings, plus a unique index on id. Most fields are TEXT, including flags
 * such as remind and is_pinned and the reminder date and time, so callers store and compare them
 * as strings.
 */
package com.renbedor.android.tablestructures;

public class NotesAndTasksTable {

    public static final String TABLE_NAME = "notes_and_tasks";

    /**
     * id is INTEGER PRIMARY KEY without AUTOINCREMENT, so a NULL id gets the next rowid and ids
     * freed by deletes may be reused. unique_id is a separate TEXT identifier.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_UNIQUE_ID = "unique_id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_DATE_CREATED = "date_created";
    public static final String COLUMN_REMIND = "remind";
    public static final String COLUMN_REMINDER_DATE = "reminder_date";
    public static final String COLUMN_REMINDER_TIME = "reminder_time";
    public static final String COLUMN_REPEAT = "repeat";
    public static final String COLUMN_REPEAT_UNTIL = "repeat_until";
    public static final String COLUMN_BRANCHES_ASSIGNED = "branches_assigned";
    public static final String COLUMN_SESSION_ASSIGNED = "session_assigned";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_IS_PINNED = "is_pinned";
    /**
     * position is the only INTEGER column besides id, so ordering by it sorts numerically.
     */
    public static final String COLUMN_POSITION = "position";
    public static final String COLUMN_THEME = "theme";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("
            + COLUMN_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_UNIQUE_ID + " TEXT,"
            + COLUMN_TITLE + " TEXT,"
            + COLUMN_CONTENT + " TEXT,"
            + COLUMN_TYPE + " TEXT,"
            + COLUMN_DATE_CREATED + " TEXT,"
            + COLUMN_REMIND + " TEXT,"
            + COLUMN_REMINDER_DATE + " TEXT,"
            + COLUMN_REMINDER_TIME + " TEXT,"
            + COLUMN_REPEAT + " TEXT,"
            + COLUMN_REPEAT_UNTIL + " TEXT,"
            + COLUMN_BRANCHES_ASSIGNED + " TEXT,"
            + COLUMN_SESSION_ASSIGNED + " TEXT,"
            + COLUMN_STATUS + " TEXT,"
            + COLUMN_IS_PINNED + " TEXT,"
            + COLUMN_POSITION + " INTEGER,"
            + COLUMN_THEME + " TEXT"
            + ")";

    /**
     * Gives notes_and_tasks_INDEX on id; run it after SQL_CREATE_TABLE.
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS "+TABLE_NAME+"_INDEX ON "+TABLE_NAME+"("+COLUMN_ID+")";
}
