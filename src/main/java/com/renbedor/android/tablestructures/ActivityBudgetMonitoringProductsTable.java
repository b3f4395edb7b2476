/*
 * Names, DDL and an upsert for activity_budget_monitoring_products, which map an activity budget
 * code to a brand and a product code.
 */
package com.renbedor.android.tablestructures;

public class ActivityBudgetMonitoringProductsTable {
    public static final String TABLE_NAME = "activity_budget_monitoring_products";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_ACTIVITY_BUDGET_CODE = "activity_budget_code";
    public static final String COLUMN_BRAND = "brand";
    public static final String COLUMN_PRODUCT_CODE = "product_code";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";

    /**
     * Apart from the integer key, every column is TEXT and none has a default.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS  "
            + TABLE_NAME +
            "("
            + COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_ACTIVITY_BUDGET_CODE + " TEXT,"
            + COLUMN_BRAND + " TEXT, "
            + COLUMN_PRODUCT_CODE + " TEXT)";

    /**
     * The four placeholders bind online_id, activity_budget_code, brand and product_code, in that
     * order. INSERT OR REPLACE makes a repeated online_id overwrite the old row rather than add a
     * second one.
     */
    public static final String INSERT_QUERY = "INSERT OR REPLACE INTO " + TABLE_NAME + " (" +
            COLUMN_ONLINE_ID + "," +
            COLUMN_ACTIVITY_BUDGET_CODE +  "," +
            COLUMN_BRAND + "," +
            COLUMN_PRODUCT_CODE + ") VALUES (?,?,?,?)";
}
