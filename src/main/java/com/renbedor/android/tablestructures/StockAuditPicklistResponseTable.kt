/*
 * Stores picklist audit requests and responses as text alongside a status, a timestamp and an
 * uploaded flag, with ids from AUTOINCREMENT.
 */
package com.renbedor.android.tablestructures

object StockAuditPicklistResponseTable {

    const val TABLE_NAME = "stock_audit_picklist_response"
    const val COLUMN_ID = "id"
    const val COLUMN_REQUEST = "request"
    const val COLUMN_RESPONSE = "response"
    const val COLUMN_STATUS = "status"
    const val COLUMN_DATETIME = "datetime"
    /**
     * uploaded defaults to 0, so inserts that omit it leave new rows at 0 until an update sets it.
     */
    const val COLUMN_UPLOADED = "uploaded"

    /*  Create Statement*/
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS stock_audit_picklist_response(" +
            "$COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
            "$COLUMN_REQUEST TEXT," +
            "$COLUMN_RESPONSE TEXT," +
            "$COLUMN_STATUS TEXT," +
            "$COLUMN_DATETIME TEXT," +
            "$COLUMN_UPLOADED INTEGER DEFAULT 0)"

    //    Indices
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"


}
