/*
 * Gives the SQLite schema for a table of operational processes, each stored as an online_id, name
 * and type, all declared TEXT.
 */
package com.renbedor.android.tablestructures;

public class FCMemberOperationalProcessesTempTable {

    public static final String TABLE_NAME = "field_coaching_member_operational_processes_temp";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_TYPE = "type";

    /**
     * online_id carries no constraint in the table itself, so once this unique index exists it is
     * what rejects a second row with the same online_id.
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                    "(" +
                    COLUMN_ONLINE_ID + " TEXT," +
                    COLUMN_NAME + " TEXT," +
                    COLUMN_TYPE + " TEXT" +
                    ")";

}
