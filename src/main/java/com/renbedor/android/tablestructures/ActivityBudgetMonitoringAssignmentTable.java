/*
 * Names, DDL and an upsert for activity_budget_monitoring_assignments. Each row assigns an
 * allocated amount under an activity budget code to a username and account code.
 */
package com.renbedor.android.tablestructures;

public class ActivityBudgetMonitoringAssignmentTable {
    public static final String TABLE_NAME = "activity_budget_monitoring_assignments";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_ACTIVITY_BUDGET_CODE = "activity_budget_code";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_ALLOCATED_AMOUNT = "allocated_amount";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";

    /**
     * allocated_amount is DOUBLE. No column has a default, so any parameter left unbound in an
     * insert is stored as NULL.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS  "
            + TABLE_NAME +
            "("
            + COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_ACTIVITY_BUDGET_CODE + " TEXT,"
            + COLUMN_USERNAME + " TEXT, "
            + COLUMN_ACCOUNT_CODE + " TEXT, "
            + COLUMN_ALLOCATED_AMOUNT + " DOUBLE)";

    /**
     * INSERT OR REPLACE replaces an existing row with the same online_id. The placeholders bind
     * online_id, activity_budget_code, username, account_code and allocated_amount, in that order.
     */
    public static final String INSERT_QUERY = "INSERT OR REPLACE INTO " + TABLE_NAME + " (" +
            COLUMN_ONLINE_ID + "," +
            COLUMN_ACTIVITY_BUDGET_CODE +  "," +
            COLUMN_USERNAME + "," +
            COLUMN_ACCOUNT_CODE + "," +
            COLUMN_ALLOCATED_AMOUNT + ") VALUES (?,?,?,?,?)";
}
