/*
 * Defines a SQLite table of call types keyed by an integer id. Each row has a unique call type
 * code, company id, schedule reference id, name, editor user and deleted status.
 */
package com.renbedor.android.tablestructures;

public class AssignedCallTypesTable {
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_UNIQUE_CALL_TYPE = "unique_call_type";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_SCHEDULE_REFERENCE_ID = "schedule_reference_id";
    public static final String COLUMN_CALL_TYPE_NAME = "call_type_name";
    public static final String COLUMN_EDITOR_USER = "editor_user";
    public static final String COLUMN_DELETED_STATUS = "deleted_status";
    public static final String TABLE_NAME = "assigned_call_types";

    /**
     * company_id and deleted_status are INTEGER here, so text that reads as a number is stored as
     * one. deleted_status is only a stored value, and this schema removes no rows because of it.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY, " +
            COLUMN_UNIQUE_CALL_TYPE + " TEXT," +
            COLUMN_COMPANY_ID + " INTEGER," +
            COLUMN_SCHEDULE_REFERENCE_ID + " TEXT," +
            COLUMN_CALL_TYPE_NAME + " TEXT," +
            COLUMN_EDITOR_USER + " TEXT," +
            COLUMN_DELETED_STATUS + " INTEGER)";
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS "+TABLE_NAME+"_INDEX ON "+TABLE_NAME+"("+COLUMN_ID+")";
}
