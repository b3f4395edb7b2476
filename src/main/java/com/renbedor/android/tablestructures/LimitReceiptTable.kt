/*
 * Defines the SQLite table that holds, per transaction id, integer pre_seller, logistic and
 * customer values and a date-time, with its create and index SQL.
 */
package com.renbedor.android.tablestructures

object LimitReceiptTable {
    const val TABLE_NAME = "limit_receipt"
    const val COLUMN_ID = "id"
    const val COLUMN_TRANSACTION_ID = "transaction_id"
    const val COLUMN_PRE_SELLER = "pre_seller"
    const val COLUMN_LOGISTIC = "logistic"
    const val COLUMN_CUSTOMER = "customer"
    const val COLUMN_DATE_TIME = "date_time"

    /**
     * The three INTEGER columns default to 0, so a row inserted with only transaction_id and
     * date_time reads 0 for each of them.
     */
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME($COLUMN_ID INTEGER PRIMARY KEY," +
            "$COLUMN_TRANSACTION_ID TEXT," +
            "$COLUMN_PRE_SELLER INTEGER DEFAULT 0," +
            "$COLUMN_LOGISTIC INTEGER DEFAULT 0," +
            "$COLUMN_CUSTOMER INTEGER DEFAULT 0," +
            "$COLUMN_DATE_TIME TEXT)"
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
}
