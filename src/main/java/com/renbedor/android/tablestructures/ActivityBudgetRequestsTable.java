/*
 * Names and DDL for activity_budget_requests. Each row records a requested budget against an
 * activity budget code for a visit, branch and account, with notes, a request date and an uploaded
 * column.
 */
package com.renbedor.android.tablestructures;

public class ActivityBudgetRequestsTable {
    public static final String TABLE_NAME = "activity_budget_requests";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_SYSTEM_ID = "system_id";
    public static final String COLUMN_ACTIVITY_BUDGET_CODE = "activity_budget_code";
    public static final String COLUMN_VISIT_ID = "visit_id";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_BUDGET_REQUESTED = "budget_requested";
    public static final String COLUMN_NOTES = "notes";
    public static final String COLUMN_DATE_REQUESTED = "date_requested";
    public static final String COLUMN_UPLOADED = "uploaded";

    /**
     * The index on id repeats the uniqueness the primary key already provides.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";
    /**
     * id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it and never reuses a value from
     * a deleted row; system_id is a separate TEXT field. budget_requested is TEXT, so numeric sums
     * over it need a cast. uploaded defaults to 0.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS  "
            + TABLE_NAME +
            "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_SYSTEM_ID + " TEXT,"
            + COLUMN_ACTIVITY_BUDGET_CODE + " TEXT, "
            + COLUMN_VISIT_ID + " TEXT, "
            + COLUMN_BRANCH_CODE + " TEXT, "
            + COLUMN_ACCOUNT_CODE + " TEXT, "
            + COLUMN_BUDGET_REQUESTED + " TEXT, "
            + COLUMN_NOTES + " TEXT,"
            + COLUMN_DATE_REQUESTED + " TEXT,"
            + COLUMN_UPLOADED + " INTEGER DEFAULT 0)";
}
