/*
 * Defines the countsheet_approver table, holding an approver's first and last name, position and
 * code keyed by online_id, and a unique index on online_id.
 */
package com.renbedor.android.tablestructures;

public class CountSheetApproverTable {

    public static final String TABLE_NAME = "countsheet_approver";

    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_FIRST_NAME = "first_name";
    public static final String COLUMN_LAST_NAME = "last_name";
    public static final String COLUMN_POSITION = "position";
    /**
     * TEXT code with no constraint; only online_id is kept unique.
     */
    public static final String COLUMN_CODE = "code";

    public static final String SQL_CREATE_TABLE =

            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_FIRST_NAME + " TEXT," +
                    COLUMN_LAST_NAME + " TEXT," +
                    COLUMN_POSITION + " TEXT," +
                    COLUMN_CODE + " TEXT" +
                    ")";

    /**
     * Gives countsheet_approver_INDEX on online_id; it must be run after SQL_CREATE_TABLE, because
     * the index needs the table to exist.
     */
    public static final String CREATE_UNIQUE_INDEX =

            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_" + "INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";
}
