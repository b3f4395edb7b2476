/*
 * Defines the SQLite table of downloaded competitor products, keyed by online_id, holding name,
 * item code, optional barcode and company id.
 */
package com.renbedor.android.tablestructures;

public class DownloadedCompetitorProductsTable {

    public static final String TABLE_NAME = "downloaded_competitor_products";

    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_PRODUCT_ITEM_CODE = "product_item_code";
    public static final String COLUMN_PRODUCT_BARCODE = "product_barcode";
    public static final String COLUMN_COMPANY_ID = "company_id";

    /**
     * Name, item code and company id are NOT NULL, so inserting a row without any of them fails
     * with a constraint error. Barcode is the only nullable text column.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_PRODUCT_NAME + " TEXT NOT NULL," +
            COLUMN_PRODUCT_ITEM_CODE + " TEXT NOT NULL," +
            COLUMN_PRODUCT_BARCODE + " TEXT," +
            COLUMN_COMPANY_ID + " TEXT NOT NULL" +
            ")";

    /**
     * Indexes online_id and is skipped if it already exists.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" +
            COLUMN_ID + ")";
}
