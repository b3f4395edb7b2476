/*
 * Defines the product_deals_applied_products table: constants for its name and columns, the CREATE
 * TABLE statement, and a unique index on online_id that callers run after the table exists. The
 * local id is the primary key and online_id is held apart from it. Rows can therefore be stored
 * with online_id left NULL, because a SQLite unique index lets several NULLs coexist.
 */
package com.renbedor.android.tablestructures;

public class ProductDealsAppliedProductTable {
    public static final String TABLE_NAME = "product_deals_applied_products";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_APPLIED_DEAL_UNIQUE_ID = "applied_product_deal_unique_id";
    public static final String COLUMN_TRANSACTION_ID = "transaction_id";
    public static final String COLUMN_VISIT_ID = "visit_id";
    public static final String COLUMN_PRODUCT_DEALS_CODE = "product_deals_code";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_QUANTITY = "quantity";
    public static final String COLUMN_UOM = "uom";
    /**
     * Prices are TEXT, so SQL comparisons on them are string comparisons: '10.00' sorts before
     * '9.00'.
     */
    public static final String COLUMN_PRICE_WITH_TAX = "price_with_tax";
    public static final String COLUMN_PRICE_WITHOUT_TAX = "price_without_tax";
    /**
     * Has DEFAULT 0, so an insert that omits it stores 0.
     */
    public static final String COLUMN_UPLOADED = "uploaded";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_ONLINE_ID + " INTEGER," +
            COLUMN_APPLIED_DEAL_UNIQUE_ID + " TEXT," +
            COLUMN_TRANSACTION_ID + " TEXT," +
            COLUMN_VISIT_ID + " TEXT," +
            COLUMN_PRODUCT_DEALS_CODE + " TEXT," +
            COLUMN_PRODUCT_CODE + " TEXT," +
            COLUMN_PRODUCT_NAME + " TEXT," +
            COLUMN_QUANTITY + " INTEGER," +
            COLUMN_UOM + " TEXT," +
            COLUMN_PRICE_WITH_TAX + " TEXT," +
            COLUMN_PRICE_WITHOUT_TAX + " TEXT," +
            COLUMN_UPLOADED + " INTEGER DEFAULT 0" +
            ")";

    /**
     * Needs the table from SQL_CREATE_TABLE first. Once the index exists, inserting a second row
     * with the same non-NULL online_id fails.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ONLINE_ID + ")";
}
