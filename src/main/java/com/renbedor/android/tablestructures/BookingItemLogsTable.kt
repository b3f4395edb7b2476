/*
 * Describes booking_item_logs, where each row records an item code for a visit, account and
 * branch, with order count, conversion value, unit of measure and an upload flag. Every column
 * except id is TEXT. Create the table before the index.
 */
package com.renbedor.android.tablestructures

object BookingItemLogsTable
{
    const val TABLE_NAME = "booking_item_logs"
    const val COLUMN_ID  = "id"

    const val COLUMN_VISIT_ID = "visit_id"
    const val COLUMN_SYSTEM_ID = "system_id"
    const val COLUMN_ACCOUNT_CODE = "account_code"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_NO_OF_ORDER = "no_of_order"
    const val COLUMN_CONVERSION_VALUE = "conversion_value"
    const val COLUMN_UOM = "uom"
    const val COLUMN_ITEM_CODE = "item_code"
    // Declared TEXT DEFAULT 0, so with text affinity an omitted value is stored as the text '0'.
    // Numeric values written here are also stored as text.
    const val COLUMN_UPLOADED = "uploaded"


    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX " +
            "ON ${TABLE_NAME}(${COLUMN_ID})"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ${TABLE_NAME}" +
            "(${COLUMN_ID} INTEGER PRIMARY KEY," +
            "${COLUMN_VISIT_ID} TEXT," +
            "${COLUMN_SYSTEM_ID} TEXT," +
            "${COLUMN_ACCOUNT_CODE} TEXT," +
            "${COLUMN_BRANCH_CODE} TEXT," +
            "${COLUMN_NO_OF_ORDER} TEXT," +
            "${COLUMN_CONVERSION_VALUE} TEXT," +
            "${COLUMN_UOM} TEXT," +
            "${COLUMN_ITEM_CODE} TEXT," +
            "${COLUMN_UPLOADED} TEXT DEFAULT 0)"
}
