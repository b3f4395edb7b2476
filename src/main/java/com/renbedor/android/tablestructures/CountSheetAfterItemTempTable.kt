/*
 * Defines a SQLite table of count-sheet items, one row per online id. Each row holds the product
 * name and code, unit of measure, prices with and without tax, and a quantity, alongside the
 * create and index SQL.
 */
package com.renbedor.android.tablestructures

object CountSheetAfterItemTempTable {
    const val TABLE_NAME = "countsheet_after_item_temp"
    const val COLUMN_ONLINE_ID="online_id"
    const val COLUMN_PRODUCT_NAME ="product_name"
    const val COLUMN_PRODUCT_CODE="product_code"
    const val COLUMN_UOM="uom"
    const val COLUMN_PRICE_W_TAX="price_w_tax"
    const val COLUMN_PRICE_W_OUT_TAX="price_w_out_tax"
    const val COLUMN_QUANTITY="quantity"

    /**
     * SQLite gives DOUBLE columns REAL affinity, so prices and quantity are stored as floating
     * point. The doubled space after EXISTS is harmless.
     */
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS  $TABLE_NAME($COLUMN_ONLINE_ID INTEGER PRIMARY KEY,$COLUMN_PRODUCT_NAME TEXT," +
            "$COLUMN_PRODUCT_CODE TEXT,$COLUMN_UOM TEXT,$COLUMN_PRICE_W_TAX DOUBLE," +
            "$COLUMN_PRICE_W_OUT_TAX DOUBLE,$COLUMN_QUANTITY DOUBLE)"

    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ONLINE_ID)"
}
