/*
 * Defines the notes_title table of title and content text per company, keyed by online_id, with a
 * unique index on that key.
 */
package com.renbedor.android.tablestructures;

public class NotesTitleTable {

    public static final String TABLE_NAME = "notes_title";
    /**
     * Java name COLUMN_ID, stored as online_id, the INTEGER PRIMARY KEY.
     */
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_COMPANY_ID = "company_id";

    public static String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY,"
                + COLUMN_TITLE + " TEXT,"
                + COLUMN_CONTENT + " TEXT,"
                + COLUMN_COMPANY_ID + " TEXT"
            + ")";

    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS "+TABLE_NAME+"_INDEX ON "+TABLE_NAME+"("+COLUMN_ID+")";

}
