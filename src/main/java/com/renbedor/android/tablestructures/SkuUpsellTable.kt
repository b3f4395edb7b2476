/*
 * Defines a table of upsell product codes keyed by online id, with its index and a two-placeholder
 * upsert that rewrites the row when the online id repeats.
 */
package com.renbedor.android.tablestructures

object SkuUpsellTable {
    const val TABLE_NAME = "sku_upsell"
    const val COLUMN_ONLINE_ID = "online_id"
    const val COLUMN_PRODUCT_CODE = "product_code"

    //    Indices
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ONLINE_ID)"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS sku_upsell(" +
            "$COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
            "$COLUMN_PRODUCT_CODE TEXT)"

    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO sku_upsell($COLUMN_ONLINE_ID," +
            "$COLUMN_PRODUCT_CODE) VALUES(?,?)"
}
