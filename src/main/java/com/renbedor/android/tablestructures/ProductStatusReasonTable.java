/*
 * Declares the product_status_reason table name, columns and CREATE TABLE statement. The table has
 * no primary key, so SQLite adds a hidden rowid and allows duplicate rows.
 */
package com.renbedor.android.tablestructures;

public class ProductStatusReasonTable {
    public static final String TABLE_NAME = "product_status_reason";
    public static final String COLUMN_RETURN_FROM_TRADE_AUTO_GENERATED_DEVICE_ID = "return_from_trade_auto_generated_id";
    public static final String COLUMN_ITEM_CODE = "item_code";
    public static final String COLUMN_QUANTITY = "quantity";
    public static final String COLUMN_UOM = "uom";
    public static final String COLUMN_REASON_ID = "return_reason_id";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_REASON = "reason";

    /**
     * quantity is created last and as DOUBLE. Code that reads cursor columns by position must
     * follow this order, not the order of the constants.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COLUMN_RETURN_FROM_TRADE_AUTO_GENERATED_DEVICE_ID + " TEXT," +
            COLUMN_ITEM_CODE + " TEXT," +
            COLUMN_UOM + " TEXT," +
            COLUMN_REASON_ID + " TEXT," +
            COLUMN_STATUS + " TEXT," +
            COLUMN_REASON + " TEXT," +
            COLUMN_QUANTITY + " DOUBLE" +
            ")";
}
