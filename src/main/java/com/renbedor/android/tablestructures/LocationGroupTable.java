/*
 * Defines the location_group table, with one row per online_id holding a code, name, description
 * and integer deleted status.
 */
package com.renbedor.android.tablestructures;

public class LocationGroupTable {

    public static final String TABLE_NAME = "location_group";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_CODE ="code";
    public static final String COLUMN_NAME ="name";
    public static final String COLUMN_DESCRIPTION ="description";
    public static final String COLUMN_DELETED_STATUS ="deleted_status";

    /**
     * online_id is declared INTEGER PRIMARY KEY, so it becomes the rowid, and a second insert with
     * the same online_id is rejected unless the statement uses a conflict clause such as OR
     * REPLACE.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME + "(" + COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY," + COLUMN_CODE + " TEXT," + COLUMN_NAME + " TEXT," + COLUMN_DESCRIPTION +
            " TEXT," + COLUMN_DELETED_STATUS + " INTEGER)";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";
}
