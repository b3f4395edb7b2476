/*
 * Names the columns of a SQLite table of expense entries keyed by online_id, and gives the
 * statements that create the table and an index on that key.
 */
package com.renbedor.android.tablestructures;

public class ExpensesTable {

    public static final String TABLE_NAME = "expenses";
    /**
     * Declared INTEGER PRIMARY KEY, so this is the row's rowid, and inserting a value already
     * present fails unless the insert picks a conflict strategy.
     */
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_ACCOUNTING_CLASSIFICATION = "accounting_classification";
    public static final String COLUMN_ACCOUNTING_CODE = "accounting_code";

    /**
     * The index is named expenses_INDEX. Run it after SQL_CREATE_TABLE, since it needs the table
     * to exist.
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                    "(" +
                    COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_NAME + " TEXT," +
                    COLUMN_DESCRIPTION + " TEXT," +
                    COLUMN_ACCOUNTING_CLASSIFICATION + " TEXT," +
                    COLUMN_ACCOUNTING_CODE + " TEXT" +
                    ")";

}
