/*
 * Defines a SQLite table pairing a unique id with a call type's unique code and name, keyed by an
 * integer id.
 */
package com.renbedor.android.tablestructures;

public class AssignedCallTypesRequestsTable {
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_UNIQUE_CALL_TYPE = "unique_call_type";
    public static final String COLUMN_CALL_TYPE_NAME = "call_type_name";
    public static final String COLUMN_UNIQUE_ID = "unique_id";
    public static final String TABLE_NAME = "assigned_call_types_requests";

    /**
     * Because id is INTEGER PRIMARY KEY it aliases the rowid, so an insert without it is given the
     * next free value.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_UNIQUE_ID + " TEXT," +
            COLUMN_UNIQUE_CALL_TYPE + " TEXT," +
            COLUMN_CALL_TYPE_NAME + " TEXT)";
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS "+TABLE_NAME+"_INDEX ON "+TABLE_NAME+"("+COLUMN_ID+")";
}
