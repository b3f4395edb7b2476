/*
 * Names, DDL and an upsert for activity_budget_monitoring_informations, with one row per activity
 * budget holding its code, name, type, objective and budget amount.
 */
package com.renbedor.android.tablestructures;

public class ActivityBudgetMonitoringInformationTable {
    public static final String TABLE_NAME = "activity_budget_monitoring_informations";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_OBJECTIVE = "objective";
    public static final String COLUMN_BUDGET = "budget";


    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";

    /**
     * code is plain TEXT with no unique index of its own, so two rows with different online_id
     * values may share a code.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS  "
            + TABLE_NAME +
            "("
            + COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_CODE + " TEXT,"
            + COLUMN_NAME + " TEXT,"
            + COLUMN_TYPE + " TEXT,"
            + COLUMN_OBJECTIVE + " TEXT, "
            + COLUMN_BUDGET + " DOUBLE)";


    /**
     * The six placeholders bind online_id, code, name, type, objective and budget, in that order.
     * A row with a repeated online_id replaces the old row as a whole.
     */
    public static final String INSERT_QUERY = "INSERT OR REPLACE INTO " + TABLE_NAME + " (" +
            COLUMN_ONLINE_ID + "," +
            COLUMN_CODE +  "," +
            COLUMN_NAME + "," +
            COLUMN_TYPE + "," +
            COLUMN_OBJECTIVE + "," +
            COLUMN_BUDGET + ") VALUES (?,?,?,?,?,?)";


}
