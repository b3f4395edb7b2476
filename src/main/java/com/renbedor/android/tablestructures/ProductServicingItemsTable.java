/*
 * Declares the product_servicing_items table name, columns and CREATE TABLE statement. Rows are
 * keyed by a local INTEGER PRIMARY KEY id.
 */
package com.renbedor.android.tablestructures;

public class ProductServicingItemsTable {
    public static final String TABLE_NAME = "product_servicing_items";
    public static final String COLUMN_ID = "id";
    /**
     * Names the column information_generated_id, stored as TEXT like auto_generated_id in
     * product_servicing_information, so any match between the two compares text.
     */
    public static final String COLUMN_INFO_AUTO_GENERATED_ID = "information_generated_id";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_PRODUCT_UOM = "uom";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_NOTES = "notes";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_INFO_AUTO_GENERATED_ID + " TEXT," +
            COLUMN_PRODUCT_CODE + " TEXT," +
            COLUMN_PRODUCT_UOM + " TEXT," +
            COLUMN_VALUE + " TEXT," +
            COLUMN_NOTES + " TEXT" +
            ")";
}
