/*
 * Defines the table that links a pricing scheme id to an account code and a branch code. Each row
 * has its own AUTOINCREMENT id, and the schema puts no unique constraint on the scheme, account
 * and branch combination.
 */
package com.renbedor.android.tablestructures;

public class MultipleAccountPricingAssignmentsTable {

    public static final String TABLE_NAME = "multiple_account_pricing_assignments";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_PRICING_SCHEME_ID = "pricing_scheme_id";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_BRANCH_CODE = "branch_code";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + COLUMN_PRICING_SCHEME_ID + " INTEGER,"
                    + COLUMN_ACCOUNT_CODE + " TEXT,"
                    + COLUMN_BRANCH_CODE + " TEXT"
                    + ")";

    /**
     * Named multiple_account_pricing_assignments_INDEX; IF NOT EXISTS makes repeat runs a no-op.
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";
}
