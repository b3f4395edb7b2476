/*
 * Defines the SQLite table of core SKUs, holding an online id, a product code and a product name,
 * with its create and insert SQL.
 */
package com.renbedor.android.tablestructures

object CoreSkusTable {
    const val TABLE_NAME = "core_skus"
    const val COLUMN_ONLINE_ID ="online_id"
    const val COLUMN_PRODUCT_CODE="product_code"
    const val COLUMN_PRODUCT_NAME="product_name"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME" +
            "($COLUMN_ONLINE_ID INTEGER,$COLUMN_PRODUCT_CODE TEXT,$COLUMN_PRODUCT_NAME TEXT)"

    /**
     * The table declares no primary key or unique column, so this insert never meets a conflict
     * and each run adds a row.
     */
    const val INSERT_QUERY = "INSERT OR REPLACE INTO $TABLE_NAME ($COLUMN_ONLINE_ID,$COLUMN_PRODUCT_CODE,$COLUMN_PRODUCT_NAME) VALUES (?,?,?)"

}
