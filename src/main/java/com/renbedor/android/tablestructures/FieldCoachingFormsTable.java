/*
 * Gives the SQLite table name, column names and DDL text for the field coaching forms table. Both
 * statements are built from these constants, and IF NOT EXISTS turns them into no-ops on a
 * database that already has the table or index, so editing a column here does not change an
 * existing table.
 */
package com.renbedor.android.tablestructures;

public class FieldCoachingFormsTable {
    public static final String TABLE_NAME = "field_coaching_forms";
    /**
     * Declared INTEGER PRIMARY KEY, so this column is the rowid alias; the unique index
     * field_coaching_forms_INDEX is built on this same column.
     */
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_DELETED_STATUS = "deleted_status";
    public static final String COLUMN_CREATED = "date_created";
    public static final String COLUMN_MODIFIED = "date_modified";

    /**
     * sql statement for creating field_coaching_forms table
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " +
                    TABLE_NAME +
                    "(" +
                    COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_TITLE + " TEXT," +
                    COLUMN_COMPANY_ID + " TEXT," +
                    COLUMN_DELETED_STATUS + " INTEGER," +
                    COLUMN_CREATED + " TEXT," +
                    COLUMN_MODIFIED + " TEXT" +
                    ")";

    /**
     * sql statement for unique index in field_coaching_forms table
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";

}
