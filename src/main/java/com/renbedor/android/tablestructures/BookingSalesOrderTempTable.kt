/*
 * Holds the schema for a temporary table of sales order item lines as string constants: a table
 * name, its columns and a CREATE TABLE statement. Each line records a product, its unit of
 * measure, its quantity, prices with and without tax, a conversion value, and the page and tab it
 * was entered from.
 */
package com.renbedor.android.tablestructures

object BookingSalesOrderTempTable {

    const val TABLE_NAME = "booking_sales_order_items_temp"

    const val COLUMN_PRODUCT_ITEM_CODE = "product_item_code"
    const val COLUMN_PRODUCT_NAME = "product_name"
    const val COLUMN_UOM = "uom"
    const val COLUMN_QUANTITY = "quantity"
    const val COLUMN_WITH_INVENTORY = "with_inventory"
    const val COLUMN_WITH_INVENTORY_COUNT = "with_inventory_count"
    const val COLUMN_PRICE_W_TAX = "price_with_tax"
    const val COLUMN_PRICE_W_O_TAX = "price_without_tax"
    const val COLUMN_CONVERSION_VALUE="conversion_value"
    const val COLUMN_PAGE = "transaction_page"
    const val COLUMN_TAB = "selected_tab"
    const val COLUMN_INSERTED_DATETIME = "inserted_datetime"

    /**
     * The table has no primary key, unique index or insert statement, so nothing stops the same
     * product code and unit of measure from being stored twice. The inventory flag and count are
     * TEXT, while quantity, both prices and conversion_value are REAL.
     */
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_PRODUCT_ITEM_CODE TEXT, " +
            "$COLUMN_PRODUCT_NAME TEXT, " +
            "$COLUMN_UOM TEXT, " +
            "$COLUMN_QUANTITY REAL, " +
            "$COLUMN_WITH_INVENTORY TEXT, " +
            "$COLUMN_WITH_INVENTORY_COUNT TEXT, " +
            "$COLUMN_PRICE_W_TAX REAL, " +
            "$COLUMN_PRICE_W_O_TAX REAL, " +
            "$COLUMN_CONVERSION_VALUE REAL, " +
            "$COLUMN_PAGE TEXT, " +
            "$COLUMN_TAB TEXT, " +
            "$COLUMN_INSERTED_DATETIME TEXT)"
}
