/*
 * Declares the product_status_reason_temp table: its name, columns, CREATE TABLE statement, and a
 * unique index on id to run after the table exists. It uses the same item_code, quantity, uom,
 * status, return_reason_id and reason column names as product_status_reason.
 */
package com.renbedor.android.tablestructures;

public class ProductStatusReasonTempTable {
    public static final String TABLE_NAME = "product_status_reason_temp";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ITEM_CODE = "item_code";
    public static final String COLUMN_QUANTITY = "quantity";
    public static final String COLUMN_UOM = "uom";
    public static final String COLUMN_RETURN_REASON_ID = "return_reason_id";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_REASON = "reason";

    /**
     * AUTOINCREMENT stops SQLite from ever reusing an id, even after rows are deleted.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_ITEM_CODE + " TEXT," +
            COLUMN_UOM + " TEXT," +
            COLUMN_STATUS + " TEXT," +
            COLUMN_RETURN_REASON_ID + " TEXT," +
            COLUMN_REASON + " TEXT," +
            COLUMN_QUANTITY + " DOUBLE" +
            ")";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";
}
