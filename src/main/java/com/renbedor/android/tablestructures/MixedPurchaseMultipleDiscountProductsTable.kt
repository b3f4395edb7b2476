/*
 * Links mixed purchase multiple discount codes to product codes and their units of measure, with
 * an insert that replaces a row with a matching id.
 */
package com.renbedor.android.tablestructures

object MixedPurchaseMultipleDiscountProductsTable {
    const val TABLE_NAME = "mixed_purchase_multiple_discount_products"
    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_CODE = "mixed_purchase_multiple_discount_code"
    const val COLUMN_PRODUCT_CODE = "product_code"
    const val COLUMN_UOM = "uom"

    const val SQL_CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
                "$COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
                "$COLUMN_CODE TEXT," +
                "$COLUMN_PRODUCT_CODE TEXT," +
                "$COLUMN_UOM TEXT)"

    const val SQL_INSERT_OR_REPLACE =
        "INSERT OR REPLACE INTO $TABLE_NAME($COLUMN_ONLINE_ID,$COLUMN_CODE,$COLUMN_PRODUCT_CODE,$COLUMN_UOM) VALUES(?,?,?,?)"

    /**
     * This index is not unique, so one code can list many product rows. It serves queries that
     * filter on the discount code.
     */
    const val CREATE_INDEX =
        "CREATE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_CODE)"
}
