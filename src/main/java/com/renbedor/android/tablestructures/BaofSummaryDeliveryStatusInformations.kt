/*
 * Describes baof_summary_delivery_status_informations, where each row holds its own system_id, a
 * booking_system_id, visit, account, branch, delivery status text, transaction date and an upload
 * flag. The index statement is declared before the table statement, but it must still run after
 * it, because it names the table.
 */
package com.renbedor.android.tablestructures

object BaofSummaryDeliveryStatusInformations
{
    const val TABLE_NAME = "baof_summary_delivery_status_informations"

    const val COLUMN_ID  = "id"
    const val COLUMN_SYSTEM_ID  = "system_id"
    // The items table and its temp table carry system_id too, but only the items table also
    // carries this booking_system_id column.
    const val COLUMN_BOOKING_SYSTEM_ID  = "booking_system_id"
    const val COLUMN_VISIT_ID = "visit_id"

    const val COLUMN_ACCOUNT_NAME  = "account_name"
    const val COLUMN_ACCOUNT_CODE  = "account_code"
    const val COLUMN_BRANCH_NAME  = "branch_name"
    const val COLUMN_BRANCH_CODE  = "branch_code"
    const val COLUMN_DELIVERY_STATUS  = "delivery_status"
    const val COLUMN_TRANSACTION_DATE  = "transaction_date"

    // Defaults to 0 when an insert omits it.
    const val COLUMN_UPLOAD_STATUS = "upload_status"

    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${BaofSummaryDeliveryStatusInformations.TABLE_NAME}_INDEX " +
            "ON ${BaofSummaryDeliveryStatusInformations.TABLE_NAME}(${BaofSummaryDeliveryStatusInformations.COLUMN_ID})"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ${TABLE_NAME}" +
            "(${COLUMN_ID} INTEGER PRIMARY KEY," +
            "${COLUMN_SYSTEM_ID} TEXT," +
            "${COLUMN_BOOKING_SYSTEM_ID} TEXT," +
            "${COLUMN_VISIT_ID} TEXT," +
            "${COLUMN_ACCOUNT_NAME} TEXT," +
            "${COLUMN_ACCOUNT_CODE} TEXT," +
            "${COLUMN_BRANCH_NAME} TEXT," +
            "${COLUMN_BRANCH_CODE} TEXT," +
            "${COLUMN_DELIVERY_STATUS} TEXT," +
            "${COLUMN_TRANSACTION_DATE} TEXT," +
            "${COLUMN_UPLOAD_STATUS} INTEGER DEFAULT 0)"
}
