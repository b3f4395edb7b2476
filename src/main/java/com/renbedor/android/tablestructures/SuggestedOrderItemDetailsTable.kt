/*
 * Defines the line-item table of a suggested order: each row holds a product's name, code, unit,
 * prices with and without tax, quantity and totals, tied to a transaction through
 * items_transaction_id. Both SQL strings use IF NOT EXISTS, so they can run on every database open
 * without error.
 */
package com.renbedor.android.tablestructures

object SuggestedOrderItemDetailsTable {

    const val TABLE_NAME ="suggested_order_item_details"
    const val COLUMN_ITEMS_TRANSACTION_ID ="items_transaction_id"
    const val COLUMN_ONLINE_ID ="online_id"
    const val COLUMN_PRODUCT_NAME = "product_name"
    const val COLUMN_PRODUCT_CODE = "product_code"
    const val COLUMN_UOM = "uom"
    const val COLUMN_PRICE_W_TAX = "price_w_tax"
    const val COLUMN_PRICE_W_OUT_TAX = "price_w_out_tax"
    const val COLUMN_QUANTITY = "quantity"
    const val COLUMN_TOTAL_W_TAX = "total_w_tax"
    const val COLUMN_TOTAL_W_OUT_TAX = "total_w_out_tax"

    /**
     * Columns declared DOUBLE get REAL affinity in SQLite, so prices, quantities and totals are
     * stored as floating point; online_id, as INTEGER PRIMARY KEY, is the row's rowid.
     */
    const val SQL_CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS  ${TABLE_NAME}"+
                "($COLUMN_ONLINE_ID INTEGER PRIMARY KEY"+
                ",$COLUMN_ITEMS_TRANSACTION_ID TEXT"+
                ",$COLUMN_PRODUCT_NAME TEXT"+
                ",$COLUMN_PRODUCT_CODE TEXT"+
                ",$COLUMN_UOM TEXT"+
                ",$COLUMN_PRICE_W_TAX DOUBLE"+
                ",$COLUMN_PRICE_W_OUT_TAX DOUBLE"+
                ",$COLUMN_QUANTITY DOUBLE"+
                ",$COLUMN_TOTAL_W_TAX DOUBLE"+
                ",$COLUMN_TOTAL_W_OUT_TAX DOUBLE"+
                ")"

    /**
     * online_id is already the primary key, so this index enforces the same rule again: a second
     * plain insert with an existing online_id fails unless the statement names a conflict action
     * such as REPLACE.
     */
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS suggested_order_item_details_INDEX ON $TABLE_NAME($COLUMN_ONLINE_ID)"
}
