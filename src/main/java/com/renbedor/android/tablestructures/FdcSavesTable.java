/*
 * Describes the SQLite table for saved notes. Each row holds an integer key, a TEXT fdc_id, a note
 * title and body, branch and user details, the date taken, a visit id, and upload status. Two
 * status columns exist: uploaded is TEXT and marked deprecated but is still created, while
 * upload_stat is INTEGER with a default of 0.
 */
package com.renbedor.android.tablestructures;

public class FdcSavesTable {

    public static final String TABLE_NAME = "fdc_saves";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_FDC_ID = "fdc_id";
    public static final String COLUMN_TEXT_NOTE_TITLE = "text_note_title";
    public static final String COLUMN_TEXT_NOTE_BODY = "text_note_body";
    /**
     * branch_id is declared TEXT here, whereas user_id below is INTEGER.
     */
    public static final String COLUMN_BRANCH_ID = "branch_id";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_DATE_TAKEN = "date_taken";
    public static final String COLUMN_VISIT_ID = "visit_id";
    @Deprecated
    public static final String COLUMN_UPLOADED = "uploaded";
    /**
     * UPLOAD maps to upload_stat, an INTEGER that is 0 for any row inserted without it.
     */
    public static final String COLUMN_UPLOAD = "upload_stat";

    /**
     * Creates fdc_saves_INDEX on id, the primary key. Run it after the table exists.
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + 
            "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_FDC_ID + " TEXT," +
                    COLUMN_TEXT_NOTE_TITLE + " TEXT," +
                    COLUMN_TEXT_NOTE_BODY + " TEXT," +
                    COLUMN_BRANCH_ID + " TEXT," +
                    COLUMN_BRANCH_CODE + " TEXT," +
                    COLUMN_BRANCH_NAME + " TEXT," +
                    COLUMN_USER_ID + " INTEGER," +
                    COLUMN_USERNAME + " TEXT," +
                    COLUMN_DATE_TAKEN + " TEXT," +
                    COLUMN_VISIT_ID + " TEXT," +
                    COLUMN_UPLOADED + " TEXT," +
                    COLUMN_UPLOAD + " INTEGER DEFAULT 0" +
            ")";
}
