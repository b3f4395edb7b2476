/*
 * Holds the SQLite table name, column names and create statements for offline_suggested_order,
 * which stores a product code and an integer function type under an integer id.
 */
package com.renbedor.android.tablestructures;

public class OfflineSuggestedOrderTable {
    public static final String TABLE_NAME = "offline_suggested_order";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    public static final String COLUMN_FUNCTION_TYPE = "function_type";


    /**
     * Needs the table from SQL_CREATE_TABLE to exist first; with IF NOT EXISTS, running it again
     * on an existing database changes nothing.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS offline_suggested_order_INDEX ON offline_suggested_order(" + COLUMN_ID + ")";
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS offline_suggested_order(id INTEGER UNIQUE, product_code TEXT, function_type INTEGER )";

}
