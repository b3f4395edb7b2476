/*
 * Holds the schema for status and reason entries on products in cancelled return-from-trade
 * records. Each row carries the generated return-from-trade id as text, so rows can be matched to
 * the other cancelled return-from-trade tables that store the same column.
 */
package com.renbedor.android.tablestructures

object CancelledProductStatusReasonTable {

    const val TABLE_NAME = "cancelled_product_status_reason"

    /**
     * The constant name mentions a device id, but the SQL column it names is
     * return_from_trade_auto_generated_id, the same column name the other cancelled
     * return-from-trade tables use.
     */
    const val COLUMN_RETURN_FROM_TRADE_AUTO_GENERATED_DEVICE_ID = "return_from_trade_auto_generated_id"
    const val COLUMN_ITEM_CODE = "item_code"
    const val COLUMN_UOM = "uom"
    const val COLUMN_REASON_ID = "return_reason_id"
    const val COLUMN_STATUS = "status"
    const val COLUMN_REASON = "reason"
    const val COLUMN_QUANTITY = "quantity"

    /**
     * The table has no key, index or insert constant, so duplicate rows are possible. Quantity is
     * DOUBLE (REAL affinity) and every other column is TEXT.
     */
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME (" +
            "$COLUMN_RETURN_FROM_TRADE_AUTO_GENERATED_DEVICE_ID TEXT," +
            "$COLUMN_ITEM_CODE TEXT," +
            "$COLUMN_UOM TEXT," +
            "$COLUMN_REASON_ID TEXT," +
            "$COLUMN_STATUS TEXT," +
            "$COLUMN_REASON TEXT," +
            "$COLUMN_QUANTITY DOUBLE)"
}
