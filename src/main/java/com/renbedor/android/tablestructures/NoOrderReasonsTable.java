/*
 * Defines the no_order_reasons lookup table of code, name and description per company. Rows are
 * keyed by an AUTOINCREMENT id with a unique index on it.
 */
package com.renbedor.android.tablestructures;

public class NoOrderReasonsTable {

    public static final String COLUMN_ID = "id";
    public static final String TABLE_NAME = "no_order_reasons";

    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_COMPANY_ID = "company_id";

    public static String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_CODE + " TEXT,"
            + COLUMN_NAME + " TEXT,"
            + COLUMN_DESCRIPTION + " TEXT,"
            + COLUMN_COMPANY_ID + " TEXT"
            +")";

    /**
     * Run this only after the table exists; IF NOT EXISTS makes repeat runs a no-op.
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";
}
