/*
 * Holds the schema for trade products in a cancelled return-from-trade record: quantity, prices
 * with and without tax, a return reason, and good and bad counts per product. Rows link to their
 * record by the generated return-from-trade id. Create the table first, then the index, and write
 * rows with INSERT_SQL.
 */
package com.renbedor.android.tablestructures

object CancelledReturnFromTradeTradeProductsTable {

    const val TABLE_NAME = "cancelled_return_from_trade_trade_products"

    const val COLUMN_ID = "id"
    const val COLUMN_TRADE_QUANTITY = "trade_quantity"
    const val COLUMN_PRODUCT_ITEM_CODE = "product_item_code"
    const val COLUMN_PRICE_WITH_TAX = "price_with_tax"
    const val COLUMN_PRICE_WITHOUT_TAX = "price_without_tax"
    const val COLUMN_PRODUCT_NAME = "product_name"
    const val COLUMN_UOM = "uom"
    const val COLUMN_COMPANY_ID = "company_id"
    const val COLUMN_RETURN_REASON = "return_reason"
    const val COLUMN_GOOD_PRODUCT_COUNT = "good_product_count"
    const val COLUMN_BAD_PRODUCT_COUNT = "bad_product_count"
    const val COLUMN_RETURN_FROM_TRADE_AUTO_GENERATED_DEVICE_ID = "return_from_trade_auto_generated_id"

    /**
     * id is an INTEGER PRIMARY KEY without AUTOINCREMENT, so it is the table's rowid. A new row
     * gets one more than the current largest id, so the id of a deleted last row can be given out
     * again.
     */
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ID INTEGER PRIMARY KEY," +
            "$COLUMN_TRADE_QUANTITY REAL," +
            "$COLUMN_PRODUCT_ITEM_CODE TEXT," +
            "$COLUMN_PRICE_WITH_TAX REAL," +
            "$COLUMN_PRICE_WITHOUT_TAX REAL," +
            "$COLUMN_PRODUCT_NAME TEXT," +
            "$COLUMN_UOM TEXT," +
            "$COLUMN_COMPANY_ID TEXT," +
            "$COLUMN_RETURN_REASON TEXT," +
            "$COLUMN_GOOD_PRODUCT_COUNT DOUBLE," +
            "$COLUMN_BAD_PRODUCT_COUNT DOUBLE," +
            "$COLUMN_RETURN_FROM_TRADE_AUTO_GENERATED_DEVICE_ID TEXT)"

    /**
     * IF NOT EXISTS makes a second run a no-op once the index exists.
     */
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"

    /**
     * The 11 placeholders follow the column list, ending with the generated return-from-trade id.
     * id is left out, so each run takes a fresh rowid and adds a row.
     */
    const val INSERT_SQL = "INSERT OR REPLACE INTO $TABLE_NAME($COLUMN_TRADE_QUANTITY,$COLUMN_PRODUCT_ITEM_CODE,$COLUMN_PRICE_WITH_TAX,$COLUMN_PRICE_WITHOUT_TAX,$COLUMN_PRODUCT_NAME,$COLUMN_UOM,$COLUMN_COMPANY_ID,$COLUMN_RETURN_REASON,$COLUMN_GOOD_PRODUCT_COUNT,$COLUMN_BAD_PRODUCT_COUNT,$COLUMN_RETURN_FROM_TRADE_AUTO_GENERATED_DEVICE_ID) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
}
