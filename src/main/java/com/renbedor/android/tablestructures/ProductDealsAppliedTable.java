/*
 * Defines the product_deals_applied table: constants for its table and column names, a CREATE
 * TABLE statement, and a unique index statement on id that must run after the table exists. Each
 * row holds deal, branch, account and user fields side by side as ids, codes and names, plus
 * online_id and an uploaded column.
 */
package com.renbedor.android.tablestructures;

public class ProductDealsAppliedTable {
    public static final String TABLE_NAME = "product_deals_applied";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_PRODUCT_DEALS_ID = "product_deals_id";
    public static final String COLUMN_PRODUCT_DEALS_CODE = "product_deals_code";
    public static final String COLUMN_PRODUCT_DEALS_NAME = "product_deals_name";
    public static final String COLUMN_TRANSACTION_ID = "transaction_id";
    public static final String COLUMN_VISIT_ID = "visit_id";
    public static final String COLUMN_BRANCH_ID = "branch_id";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_ACCOUNT_ID = "account_id";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    /**
     * Stored as TEXT, so ordering by it is string ordering. That matches date order only when
     * every value uses one fixed-width format such as yyyy-MM-dd.
     */
    public static final String COLUMN_DATE_RECEIVED = "date_received";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_APPLIED_FROM = "applied_from";
    public static final String COLUMN_APPLIED_UNIQUE_ID = "applied_unique_id";
    /**
     * No unique constraint covers online_id in this table, so several rows may share one value.
     */
    public static final String COLUMN_ONLINE_ID = "online_id";
    /**
     * Defaults to 0 when an insert leaves it out.
     */
    public static final String COLUMN_UPLOADED = "uploaded";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_PRODUCT_DEALS_ID + " INTEGER," +
            COLUMN_PRODUCT_DEALS_CODE + " TEXT," +
            COLUMN_PRODUCT_DEALS_NAME + " TEXT," +
            COLUMN_TRANSACTION_ID + " TEXT," +
            COLUMN_VISIT_ID + " TEXT," +
            COLUMN_BRANCH_ID + " INTEGER," +
            COLUMN_BRANCH_CODE + " TEXT," +
            COLUMN_BRANCH_NAME + " TEXT," +
            COLUMN_ACCOUNT_ID + " INTEGER," +
            COLUMN_ACCOUNT_CODE + " TEXT," +
            COLUMN_ACCOUNT_NAME + " TEXT," +
            COLUMN_DATE_RECEIVED + " TEXT," +
            COLUMN_USER_ID + " INTEGER," +
            COLUMN_APPLIED_FROM + " INTEGER," +
            COLUMN_APPLIED_UNIQUE_ID + " TEXT," +
            COLUMN_ONLINE_ID + " INTEGER," +
            COLUMN_UPLOADED + " INTEGER DEFAULT 0" +
            ")";

    /**
     * id is the INTEGER PRIMARY KEY and so already the rowid. IF NOT EXISTS lets this statement
     * run again without error.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";
}
