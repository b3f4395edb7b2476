/*
 * Schema mapping field execution forms to branches in the table field_execution_by_branches, plus
 * a ready-made insert statement for its rows. The insert names five columns and binds them through
 * five placeholders in this order: online_id, branch_id, branch_name, form_id, form_code.
 */
package com.renbedor.android.tablestructures;

public class FieldExecutionFormByBranchesTable {
    public static final String TABLE_NAME = "field_execution_by_branches";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_BRANCH_ID = "branch_id";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_FORM_ID = "form_id";
    public static final String COLUMN_FORM_CODE = "form_code";
    /**
     * id is left out, so SQLite gives each inserted row a new rowid. OR REPLACE deletes and
     * reinserts only when a value would break a UNIQUE or PRIMARY KEY constraint.
     */
    public static final String SQL_INSERT_OR_REPLACE =
            "INSERT OR REPLACE INTO " +
                    TABLE_NAME +
                    "(" +
                    COLUMN_ONLINE_ID + "," +
                    COLUMN_BRANCH_ID + "," +
                    COLUMN_BRANCH_NAME + "," +
                    COLUMN_FORM_ID + "," +
                    COLUMN_FORM_CODE +
                    ") VALUES(?,?,?,?,?)";

    /**
     * sql statement for creating field_execution_by_branches table
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " +
                    TABLE_NAME +
                    "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_ONLINE_ID + " TEXT," +
                    COLUMN_BRANCH_ID + " TEXT," +
                    COLUMN_BRANCH_NAME + " TEXT," +
                    COLUMN_FORM_ID + " TEXT," +
                    COLUMN_FORM_CODE + " TEXT" +
                    ")";

    /**
     * sql statement for unique index in field_execution_by_branches table
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

}
