/*
 * Holds the SQLite table name, column names and DDL for rows that link a product code and name to
 * a deal_mixed_code within a company_id. SQL_CREATE_TABLE must run before CREATE_UNIQUE_INDEX,
 * since the index is built on this table.
 */
package com.renbedor.android.tablestructures;

public class DealsMixedProductsTable {
    public static final String TABLE_NAME = "deals_mixed_products";
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_DEAL_MIXED_CODE = "deal_mixed_code";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_COMPANY_ID = "company_id";

    /**
     * Only online_id is keyed, so the same product_code may appear under one deal_mixed_code more
     * than once.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_DEAL_MIXED_CODE + " TEXT," +
            COLUMN_PRODUCT_CODE + " TEXT," +
            COLUMN_PRODUCT_NAME + " TEXT," +
            COLUMN_COMPANY_ID + " TEXT)";

    /**
     * Produces an index named deals_mixed_products_INDEX on online_id, repeatable without error
     * because of IF NOT EXISTS.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX" + " ON " + TABLE_NAME + "(" + COLUMN_ID + ")";
}
