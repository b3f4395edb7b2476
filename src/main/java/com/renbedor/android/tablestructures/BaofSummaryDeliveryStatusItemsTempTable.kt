/*
 * Defines baof_summary_delivery_status_items_temp: the item columns without booking_system_id,
 * with defaults so that a row inserted with only product data starts with a fixed quantity and
 * status. Create the table before the index.
 */
package com.renbedor.android.tablestructures

object BaofSummaryDeliveryStatusItemsTempTable
{
    const val TABLE_NAME = "baof_summary_delivery_status_items_temp"
    const val COLUMN_ID  = "id"
    const val COLUMN_SYSTEM_ID  = "system_id"
    const val COLUMN_PRODUCT_NAME  = "product_name"
    const val COLUMN_PRODUCT_CODE  = "product_code"
    const val COLUMN_UOM  = "uom"
    const val COLUMN_BOOKED_QUANTITY  = "booked_quantity"
    // Defaults to -1, and delivery_status to 'NOT DELIVERED', when an insert omits them. So a
    // quantity never written reads back as -1, not 0.
    const val COLUMN_QUANTITY  = "quantity"
    const val COLUMN_PRICE  = "price"
    const val COLUMN_TOTAL_AMOUNT  = "total_amount"
    const val COLUMN_DELIVERY_STATUS  = "delivery_status"

    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX " +
            "ON ${TABLE_NAME}(${COLUMN_ID})"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ${TABLE_NAME}" +
            "(${COLUMN_ID} INTEGER PRIMARY KEY," +
            "${COLUMN_SYSTEM_ID} TEXT," +
            "${COLUMN_PRODUCT_NAME} TEXT," +
            "${COLUMN_PRODUCT_CODE} TEXT," +
            "${COLUMN_UOM} TEXT," +
            "${COLUMN_BOOKED_QUANTITY} INTEGER," +
            "${COLUMN_QUANTITY} INTEGER DEFAULT -1," +
            "${COLUMN_PRICE} DOUBLE," +
            "${COLUMN_TOTAL_AMOUNT} DOUBLE," +
            "${COLUMN_DELIVERY_STATUS} TEXT DEFAULT 'NOT DELIVERED')"
}
