/*
 * Describes a scratch table of stock requested for a van, holding per product item code and unit
 * the requested and supplied amounts, keyed by online id. The create, index and upsert statements
 * share one column order.
 */
package com.renbedor.android.tablestructures

object StockRequestToVanTempTable {
    const val TABLE_NAME = "stock_request_to_van_temp"
    const val COLUMN_ONLINE_ID = "online_id"
    const val COLUMN_PRODUCT_ITEM_CODE = "product_item_code"
    const val COLUMN_PRODUCT_UOM = "product_uom"
    const val COLUMN_REQUESTED_VALUE = "requested_value"
    const val COLUMN_SUPPLIED_VALUE = "supplied_value"

    //    Indices
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ONLINE_ID)"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS stock_request_to_van_temp(" +
            "$COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
            "$COLUMN_PRODUCT_ITEM_CODE TEXT," +
            "$COLUMN_PRODUCT_UOM TEXT," +
            "$COLUMN_REQUESTED_VALUE TEXT," +
            "$COLUMN_SUPPLIED_VALUE TEXT)"

    /**
     * Requested and supplied values go into TEXT columns, and an existing online id replaces the
     * whole row, so a later supplied value must be sent together with the requested value.
     */
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO stock_request_to_van_temp($COLUMN_ONLINE_ID," +
            "$COLUMN_PRODUCT_ITEM_CODE," +
            "$COLUMN_PRODUCT_UOM," +
            "$COLUMN_REQUESTED_VALUE," +
            "$COLUMN_SUPPLIED_VALUE) VALUES(?,?,?,?,?)"

}
