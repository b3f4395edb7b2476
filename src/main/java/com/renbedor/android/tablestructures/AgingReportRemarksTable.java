/*
 * Defines a SQLite table of remarks, each with a selected aging value, a reason and remarks text,
 * linked by aging_unique_id and flagged by an uploaded integer.
 */
package com.renbedor.android.tablestructures;

public class AgingReportRemarksTable {
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_UNIQUE_ID = "aging_unique_id";
    public static final String COLUMN_SELECTED_AGING = "selected_aging";
    public static final String COLUMN_REASON = "reason";
    public static final String COLUMN_REMARKS = "remarks";
    public static final String COLUMN_UPLOADED = "uploaded";
    public static final String TABLE_NAME = "aging_report_remarks";

    /**
     * AUTOINCREMENT keeps ids rising and never reuses the id of a deleted row. uploaded is 0
     * whenever an insert leaves it out.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
            COLUMN_UNIQUE_ID + " TEXT," +
            COLUMN_SELECTED_AGING + " TEXT," +
            COLUMN_REASON + " TEXT," +
            COLUMN_REMARKS + " TEXT," +
            COLUMN_UPLOADED + " INTEGER DEFAULT 0)";
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS "+TABLE_NAME+"_INDEX ON "+TABLE_NAME+"("+COLUMN_ID+")";
}
