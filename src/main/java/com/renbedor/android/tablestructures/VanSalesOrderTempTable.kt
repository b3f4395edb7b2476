/*
 * Defines van_sales_order_items_temp, whose rows hold an order line: product, unit, quantity,
 * prices with and without tax, and a conversion value. Each row also carries transaction_page and
 * selected_tab texts and an insert timestamp.
 */
package com.renbedor.android.tablestructures

object VanSalesOrderTempTable {
    const val TABLE_NAME = "van_sales_order_items_temp"

    /**
     * No column is a key and no index is declared, so the same product and unit can appear in
     * several rows.
     */
    const val COLUMN_PRODUCT_ITEM_CODE = "product_item_code"
    const val COLUMN_PRODUCT_NAME = "product_name"
    const val COLUMN_UOM = "uom"
    const val COLUMN_QUANTITY = "quantity"
    const val COLUMN_WITH_INVENTORY = "with_inventory"
    const val COLUMN_WITH_INVENTORY_COUNT = "with_inventory_count"
    const val COLUMN_PRICE_W_TAX = "price_with_tax"
    const val COLUMN_PRICE_W_O_TAX = "price_without_tax"
    /**
     * conversion_value is REAL, like quantity and both prices, so fractional values are kept in
     * storage.
     */
    const val COLUMN_CONVERSION_VALUE = "conversion_value"
    const val COLUMN_PAGE = "transaction_page"
    const val COLUMN_TAB = "selected_tab"
    /**
     * inserted_datetime is plain TEXT with no default, so it stays NULL unless the writer supplies
     * it.
     */
    const val COLUMN_INSERTED_DATETIME = "inserted_datetime"

    // SQL create table statement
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
