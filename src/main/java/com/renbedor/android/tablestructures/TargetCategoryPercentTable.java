/*
 * Defines a table of percentages per product category, keyed by online id, with a unique index on
 * that key.
 */
package com.renbedor.android.tablestructures;

public class TargetCategoryPercentTable {

    public final static String TABLE_NAME = "target_per_category_percent";

    /**
     * The constant's name says id, but the column is online_id, which is the name raw SQL must
     * use.
     */
    public final static String COLUMN_ID = "online_id";

    public final static String COLUMN_PRODUCT_CATEGORY = "product_category";
    public final static String COLUMN_PERCENT = "percent";

    /**
     * percent is TEXT, so comparing or sorting on it without a cast compares strings: "9" sorts
     * after "10".
     */
    public final static String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_PRODUCT_CATEGORY + " TEXT, " +
            COLUMN_PERCENT + " TEXT)";

    public final static String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "("+COLUMN_ID+")";


}
