/*
 * Declares the product_deals table name, its columns and the CREATE TABLE statement. online_id is
 * the INTEGER PRIMARY KEY, and the purchase bounds and reward value are numeric columns.
 */
package com.renbedor.android.tablestructures;

public class ProductDealsTable {
    public static final String TABLE_NAME = "product_deals";
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_MINIMUM_PURCHASED = "minimum_purchase";
    public static final String COLUMN_MAXIMUM_PURCHASED = "maximum_purchase";
    public static final String COLUMN_CONDITION_APPLY = "condition_apply";
    public static final String COLUMN_REWARDS_APPLY = "rewards_apply";
    public static final String COLUMN_REWARDS_VALUE = "rewards_value";

    /**
     * DOUBLE gives these columns REAL affinity in SQLite. Numeric text written to them is stored
     * as a number and compares numerically, so 100 > 20 rather than '100' < '20'.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_CODE + " TEXT," +
            COLUMN_COMPANY_ID + " TEXT," +
            COLUMN_NAME + " TEXT," +
            COLUMN_MINIMUM_PURCHASED + " DOUBLE," +
            COLUMN_MAXIMUM_PURCHASED + " DOUBLE," +
            COLUMN_CONDITION_APPLY + " TEXT," +
            COLUMN_REWARDS_APPLY + " TEXT," +
            COLUMN_REWARDS_VALUE + " DOUBLE" +
            ")";
}
