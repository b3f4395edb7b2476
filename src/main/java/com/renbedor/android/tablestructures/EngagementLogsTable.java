/*
 * Defines the SQLite schema for engagement log rows: an integer key, an engagement id that must be
 * unique, a text visit id, the audience's name and contact number, an engagement time as text, and
 * two integer flags that default to 0.
 */
package com.renbedor.android.tablestructures;

public class EngagementLogsTable {

    public static final String TABLE_NAME = "engagement_logs";
    /**
     * INTEGER PRIMARY KEY makes id an alias of SQLite's rowid, so an insert that leaves it out is
     * given the next key.
     */
    public static final String COLUMN_ID = "id";
    /**
     * Declared UNIQUE, so a second row with the same engagement_id fails the insert, although
     * SQLite lets several rows hold NULL here.
     */
    public static final String COLUMN_ENGAGEMENT_ID = "engagement_id";
    public static final String COLUMN_VISIT_ID = "visit_id";
    public static final String COLUMN_AUDIENCE_FIRST_NAME = "audience_first_name";
    public static final String COLUMN_AUDIENCE_LAST_NAME = "audience_last_name";
    public static final String COLUMN_CONTACT_NUMBER = "contact_number";
    public static final String COLUMN_ENGAGEMENT_TIME = "engagement_time";
    /**
     * Defaults to 0 when an insert omits it, as uploaded below also does.
     */
    public static final String COLUMN_LOGGED_OUT = "logged_out";
    public static final String COLUMN_UPLOADED = "uploaded";

    /**
     * Builds an index named engagement_logs_INDEX on id. It is a separate statement and needs the
     * table to exist, so it must run after SQL_CREATE_TABLE.
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_ENGAGEMENT_ID + " TEXT UNIQUE," +
                    COLUMN_VISIT_ID + " TEXT," +
                    COLUMN_AUDIENCE_FIRST_NAME + " TEXT," +
                    COLUMN_AUDIENCE_LAST_NAME + " TEXT," +
                    COLUMN_CONTACT_NUMBER + " TEXT," +
                    COLUMN_ENGAGEMENT_TIME + " TEXT," +
                    COLUMN_LOGGED_OUT + " INTEGER DEFAULT 0," +
                    COLUMN_UPLOADED + " INTEGER DEFAULT 0" +
            ")";

}
