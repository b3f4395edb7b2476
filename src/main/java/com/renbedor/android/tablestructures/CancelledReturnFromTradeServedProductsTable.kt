/*
 * Holds the schema for served products in a cancelled return-from-trade record. Each row stores a
 * product's unit of measure, a deducted quantity, an equivalent deducted quantity and a deducted
 * unit, and is linked to its record by the generated return-from-trade id.
 */
package com.renbedor.android.tablestructures

object CancelledReturnFromTradeServedProductsTable {

    const val TABLE_NAME = "cancelled_return_from_trade_served_products"

    const val COLUMN_PRODUCT_ITEM_CODE = "product_item_code"
    const val COLUMN_PRODUCT_NAME = "product_name"
    const val COLUMN_DEDUCTED_QUANTITY = "deducted_quantity"
    const val COLUMN_EQUIVALENT_DEDUCTED_QUANTITY = "equivalent_deducted_quantity"
    const val COLUMN_UOM = "uom"
    const val COLUMN_DEDUCTED_UOM = "deducted_uom"
    const val COLUMN_RETURN_FROM_TRADE_AUTO_GENERATED_DEVICE_ID = "return_from_trade_auto_generated_id"

    /**
     * Columns are created in a different order from the constants above. The order matters only to
     * code that reads columns by position or inserts without a column list. There is no key, so
     * rows with equal values can repeat.
     */
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_UOM TEXT," +
            "$COLUMN_PRODUCT_NAME TEXT," +
            "$COLUMN_PRODUCT_ITEM_CODE TEXT," +
            "$COLUMN_DEDUCTED_QUANTITY DOUBLE," +
            "$COLUMN_EQUIVALENT_DEDUCTED_QUANTITY DOUBLE," +
            "$COLUMN_DEDUCTED_UOM TEXT," +
            "$COLUMN_RETURN_FROM_TRADE_AUTO_GENERATED_DEVICE_ID TEXT)"
}
