/*
 * Holds the schema for van products in a cancelled return-from-trade record: van quantity, product
 * code and name, prices with and without tax, unit of measure and company, linked to the record by
 * the generated return-from-trade id.
 */
package com.renbedor.android.tablestructures

object CancelledReturnFromTradeVanProductsTable {

    const val TABLE_NAME = "cancelled_return_from_trade_van_products"

    const val COLUMN_VAN_QUANTITY = "van_quantity"
    const val COLUMN_PRODUCT_ITEM_CODE = "product_item_code"
    const val COLUMN_PRODUCT_NAME = "product_name"
    const val COLUMN_PRICE_WITH_TAX = "price_with_tax"
    const val COLUMN_PRICE_WITHOUT_TAX = "price_without_tax"
    const val COLUMN_UOM = "uom"
    const val COLUMN_COMPANY_ID = "company_id"
    const val COLUMN_RETURN_FROM_TRADE_AUTO_GENERATED_DEVICE_ID = "return_from_trade_auto_generated_id"

    /**
     * The table has no primary key, index or insert constant, so callers write rows with their own
     * SQL. Quantity and both prices are DOUBLE (REAL affinity).
     */
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_VAN_QUANTITY DOUBLE," +
            "$COLUMN_PRODUCT_ITEM_CODE TEXT," +
            "$COLUMN_PRODUCT_NAME TEXT," +
            "$COLUMN_PRICE_WITH_TAX DOUBLE," +
            "$COLUMN_PRICE_WITHOUT_TAX DOUBLE," +
            "$COLUMN_UOM TEXT," +
            "$COLUMN_COMPANY_ID TEXT," +
            "$COLUMN_RETURN_FROM_TRADE_AUTO_GENERATED_DEVICE_ID TEXT)"
}
