/*
 * Defines the SQLite table of units of measure for downloaded competitor products. Each unit has a
 * price and a reference to its product by both integer id and item code, keyed by online_id.
 */
package com.renbedor.android.tablestructures;

public class DownloadedCompetitorProductUomsTable {

    public static final String TABLE_NAME = "downloaded_competitor_product_uoms";

    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_UNIT_OF_MEASURE = "unit_of_measure";
    public static final String COLUMN_PRICE = "price";
    public static final String COLUMN_COMPETITOR_PRODUCT_ID = "competitor_product_id";
    public static final String COLUMN_COMPETITOR_PRODUCT_ITEMCODE = "competitor_product_itemcode";

    /**
     * The unit of measure and the item code are NOT NULL, so an insert missing either fails.
     * DOUBLE has no special meaning in SQLite and gets REAL affinity.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_UNIT_OF_MEASURE + " TEXT NOT NULL," +
            COLUMN_PRICE + " DOUBLE," +
            COLUMN_COMPETITOR_PRODUCT_ID + " INTEGER," +
            COLUMN_COMPETITOR_PRODUCT_ITEMCODE + " TEXT NOT NULL" +
            ")";

    /**
     * Indexes online_id, and IF NOT EXISTS allows a repeated call.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" +
            COLUMN_ID + ")";
}
