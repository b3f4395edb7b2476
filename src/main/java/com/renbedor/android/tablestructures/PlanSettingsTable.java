/*
 * Names the plan_settings table, which maps a function name to a text of function columns per
 * company, and gives the statements that create the table and its unique index on id.
 */
package com.renbedor.android.tablestructures;

public class PlanSettingsTable {
    public static final String TABLE_NAME = "plan_settings";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_FUNCTION_NAME = "function_name";
    public static final String COLUMN_FUNCTION_COLUMNS = "function_columns";
    public static final String COLUMN_COMPANY_ID = "company_id";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS plan_settings_INDEX ON plan_settings(" + COLUMN_ID + ")";

    /**
     * function_name is NOT NULL UNIQUE: under default conflict handling, inserting a null name, or
     * a second row with a name already present, fails with a constraint error.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS plan_settings (" +
            "id INTEGER PRIMARY KEY," +
            "function_name TEXT NOT NULL UNIQUE," +
            "function_columns TEXT," +
            "company_id TEXT)";
}
