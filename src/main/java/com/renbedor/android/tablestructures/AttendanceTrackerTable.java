/*
 * Defines a SQLite log of attendance actions, with who verified each one and a time stamp.
 */
package com.renbedor.android.tablestructures;

public class AttendanceTrackerTable {

    public static final String COLUMN_VERIFIED_BY = "verified_by";
    public static final String COLUMN_TIMESTAMP = "time_stamp";
    public static final String COLUMN_ACTION = "action";
    public static final String TABLE_NAME = "attendance_tracker";

    /**
     * When an insert omits time_stamp, SQLite fills in the current UTC date and time as text in
     * the form YYYY-MM-DD HH:MM:SS.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME + "(" +
            COLUMN_VERIFIED_BY + " TEXT, " +
            COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP," +
            COLUMN_ACTION + " TEXT) ";
}
