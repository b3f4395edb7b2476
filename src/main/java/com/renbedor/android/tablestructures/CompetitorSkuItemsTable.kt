/*
 * Holds the schema for competitor SKU items: a product code, a unit of measure and a company,
 * keyed by online id, with create, index and insert-or-replace statements.
 */
package com.renbedor.android.tablestructures

object CompetitorSkuItemsTable {

    const val TABLE_NAME = "competitor_sku_items"

    const val COLUMN_ONLINE_ID = "online_id"
    const val COLUMN_PRODUCT_CODE = "product_code"
    const val COLUMN_UOM = "unit_of_measure"
    const val COLUMN_COMPANY_ID = "company_id"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
            "$COLUMN_PRODUCT_CODE TEXT," +
            "$COLUMN_UOM TEXT," +
            "$COLUMN_COMPANY_ID TEXT)"

    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ONLINE_ID)"

    /**
     * The 4 placeholders follow the column order. Binding an existing online_id replaces that row
     * in full.
     */
    const val INSERT_QUERY = "INSERT OR REPLACE INTO $TABLE_NAME ($COLUMN_ONLINE_ID,$COLUMN_PRODUCT_CODE,$COLUMN_UOM,$COLUMN_COMPANY_ID) VALUES (?,?,?,?)"
}
