/*
 * Schema mapping field execution forms to individual accounts, one row per form and account pair.
 * Each row holds the account id and name, the form id and code, and an online_id, all as TEXT.
 */
package com.renbedor.android.tablestructures;

public class FieldExecutionFormByAccountsTable {
    /**
     * The table name lacks the word form, and it also names the unique index
     * field_execution_by_accounts_INDEX.
     */
    public static final String TABLE_NAME = "field_execution_by_accounts";
    /**
     * INTEGER PRIMARY KEY, so SQLite assigns it when an insert omits it.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_ACCOUNT_ID = "account_id";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_FORM_ID = "form_id";
    public static final String COLUMN_FORM_CODE = "form_code";

    /**
     * sql statement for creating field_execution_by_accounts table
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " +
                    TABLE_NAME +
                    "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_ONLINE_ID + " TEXT," +
                    COLUMN_ACCOUNT_ID + " TEXT," +
                    COLUMN_ACCOUNT_NAME + " TEXT," +
                    COLUMN_FORM_ID + " TEXT," +
                    COLUMN_FORM_CODE + " TEXT" +
                    ")";

    /**
     * sql statement for unique index in field_execution_by_accounts table
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

}
