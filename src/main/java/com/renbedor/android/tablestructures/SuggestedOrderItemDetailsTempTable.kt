/*
 * Mirrors SuggestedOrderItemDetailsTable without items_transaction_id, so rows here carry no
 * transaction link; only the table and index names differ, which lets both tables live in one
 * database.
 */
package com.renbedor.android.tablestructures

object SuggestedOrderItemDetailsTempTable {

    const val TABLE_NAME ="suggested_order_item_details_temp"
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
     * Every shared column has the same name and type as in SuggestedOrderItemDetailsTable, so
     * values read by column name from one table fit the other.
     */
    const val SQL_CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS  ${TABLE_NAME}"+
                "($COLUMN_ONLINE_ID INTEGER PRIMARY KEY"+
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
     * SQLite index names are unique per database, so this name must differ from
     * suggested_order_item_details_INDEX; with IF NOT EXISTS a clash would skip this index without
     * any error.
     */
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS suggested_order_item_details_temp_INDEX ON $TABLE_NAME($COLUMN_ONLINE_ID)"
}
