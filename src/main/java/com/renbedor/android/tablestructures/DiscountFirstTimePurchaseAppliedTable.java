/*
 * Holds the SQLite table name, column names and DDL for first-time-purchase discount rows applied
 * within a transaction. Each row references a client account discount id, a product code and unit
 * of measure, and carries the discount value, sequence number, quantity condition, transaction
 * type, an uploaded flag and an online_id. The index statement runs after table creation.
 */
package com.renbedor.android.tablestructures;

public class DiscountFirstTimePurchaseAppliedTable {

    public static final String TABLE_NAME = "discounts_first_time_purchase_applied";
    public static final String COLUMN_ID = "id";
    /**
     * online_id is a separate INTEGER column with no default or constraint, distinct from the
     * local id key, so it stays NULL until set.
     */
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_CLIENT_ACCOUNT_FIRST_TIME_PURCHASE_DISCOUNT_ID = "client_account_first_time_purchase_discount_id";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_UOM = "uom";
    public static final String COLUMN_DISCOUNT_VALUE = "discount_value";
    public static final String COLUMN_SEQUENCE_NUMBER = "sequence_number";
    public static final String COLUMN_QUANTITY_CONDITION = "quantity_condition";
    public static final String COLUMN_TRANSACTION_ID = "transaction_id";
    public static final String COLUMN_UPLOADED = "uploaded";
    public static final String COLUMN_TRANSACTION_TYPE = "transaction_type";

    /**
     * online_id is the last column in the DDL even though its constant is declared second, which
     * matters for reads by column position.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_CLIENT_ACCOUNT_FIRST_TIME_PURCHASE_DISCOUNT_ID + " INTEGER, " +
            COLUMN_PRODUCT_CODE + " TEXT," +
            COLUMN_UOM + " TEXT," +
            COLUMN_DISCOUNT_VALUE + " REAL," +
            COLUMN_SEQUENCE_NUMBER + " INTEGER," +
            COLUMN_QUANTITY_CONDITION + " REAL," +
            COLUMN_TRANSACTION_ID + " TEXT," +
            COLUMN_TRANSACTION_TYPE + " TEXT," +
            COLUMN_UPLOADED + " INTEGER DEFAULT 0," +
            COLUMN_ONLINE_ID + " INTEGER)";

    /**
     * Builds a plain, non-unique index named discounts_first_time_purchase_applied_INDEX over
     * (client_account_first_time_purchase_discount_id, product_code, uom). Rows with the same
     * three values can coexist, and lookups filtering on those columns from the left can use it.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE  INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX" + " ON " + TABLE_NAME + "(" + COLUMN_CLIENT_ACCOUNT_FIRST_TIME_PURCHASE_DISCOUNT_ID + "," + COLUMN_PRODUCT_CODE + "," + COLUMN_UOM + ")";


}
