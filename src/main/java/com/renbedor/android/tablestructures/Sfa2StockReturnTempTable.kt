/*
 * Keeps a scratch table of stock return lines, each with item code, quantities, prices with and
 * without tax, unit, reason and tab, created without any key.
 */
package com.renbedor.android.tablestructures

/**
 * Table structure for SFA 2.0 Stock Return
 */
object Sfa2StockReturnTempTable {

    const val TABLE_NAME = "sfa2_stock_return_temp"

    const val COLUMN_ITEM_CODE = "item_code"
    const val COLUMN_TRADE_QUANTITY = "trade_quantity"
    const val COLUMN_TRADE_QUANTITY_COUNT = "trade_quantity_count"
    const val COLUMN_PRICE_W_TAX = "price_w_tax"
    const val COLUMN_PRICE_W_O_TAX = "price_without_tax"
    const val COLUMN_UOM = "uom"
    const val COLUMN_RETURN_REASON = "return_reason"
    const val COLUMN_TAB = "tab"

    /**
     * trade_quantity alone is REAL, while the count and both prices are TEXT, so values bound to
     * those keep their string form.
     */
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME($COLUMN_ITEM_CODE TEXT, $COLUMN_TRADE_QUANTITY REAL, $COLUMN_TRADE_QUANTITY_COUNT TEXT, $COLUMN_PRICE_W_TAX TEXT, $COLUMN_PRICE_W_O_TAX TEXT, $COLUMN_UOM TEXT, $COLUMN_RETURN_REASON TEXT, $COLUMN_TAB TEXT)"

}
