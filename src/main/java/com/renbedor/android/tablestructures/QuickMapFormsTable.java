/*
 * Defines the SQLite table of forms, keyed by online_id, with a form name and two integer status
 * columns, plus a unique index on that key.
 */
package com.renbedor.android.tablestructures;

public class QuickMapFormsTable {
    public static final String TABLE_NAME = "quick_map_forms";
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_FORM_NAME = "form_name";
    public static final String COLUMN_DELETED_STATUS = "deleted_status";
    public static final String COLUMN_IS_REQUIRED = "is_required";

    /**
     * Run this after SQL_CREATE_TABLE below, since the index refers to that table; IF NOT EXISTS
     * makes a repeat call harmless.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS quick_map_forms_INDEX ON " + TABLE_NAME
            + "(" + QuickMapFormsTable.COLUMN_ID + ")";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("
            +QuickMapFormsTable.COLUMN_ID+" INTEGER PRIMARY KEY,"
            +QuickMapFormsTable.COLUMN_FORM_NAME+" TEXT,"
            +QuickMapFormsTable.COLUMN_DELETED_STATUS+" INTEGER,"
            +QuickMapFormsTable.COLUMN_IS_REQUIRED+" INTEGER)";
}
