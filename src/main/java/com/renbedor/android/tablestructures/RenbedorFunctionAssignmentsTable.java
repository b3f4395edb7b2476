/*
 * Holds the SQLite table of function assignments: each row's online_id key, function name and
 * integer sort number.
 */
package com.renbedor.android.tablestructures;

public class RenbedorFunctionAssignmentsTable {

    public static final String TABLE_NAME = "renbedor_function_assignments";
    /**
     * COLUMN_ID names the column online_id, not id.
     */
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_FUNCTION_NAME = "function_name";
    /**
     * INTEGER, so ORDER BY sort_num sorts numerically, for example 2 before 10.
     */
    public static final String COLUMN_SORT_NUM = "sort_num";

    /**
     * Index renbedor_function_assignments_INDEX on online_id. The table must exist first.
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                    "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_FUNCTION_NAME + " TEXT," +
                    COLUMN_SORT_NUM + " INTEGER" +
                    ")";
}
