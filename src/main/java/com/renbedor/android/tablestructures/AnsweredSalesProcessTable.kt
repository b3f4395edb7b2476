package com.renbedor.android.tablestructures

/**
 * The insert supplies id, so an existing id is overwritten rather than duplicated. The six
 * placeholders follow the listed column order.
 */
object AnsweredSalesProcessTable {
    // Table name constant
    const val TABLE_NAME = "answered_sales_process"

    // Column names constants
    const val COLUMN_ID = "id"
    const val COLUMN_SALES_PROCESS_CODE = "sales_process_code"
    const val COLUMN_ACCOUNT_CODE = "account_code"
    const val COLUMN_STATUS = "status"
    const val COLUMN_USERNAME = "username"
    /**
     * upload is TEXT, unlike the INTEGER uploaded flag in AssessAccountsTable, so its values
     * compare as strings.
     */
    const val COLUMN_UPLOAD = "upload"

    // SQL CREATE TABLE constant
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
        "$COLUMN_ID INTEGER PRIMARY KEY," +
        "$COLUMN_SALES_PROCESS_CODE TEXT," +
        "$COLUMN_ACCOUNT_CODE TEXT," +
        "$COLUMN_STATUS TEXT," +
        "$COLUMN_USERNAME TEXT," +
        "$COLUMN_UPLOAD TEXT)"

    // SQL Insert or Replace constant with placeholders for prepared statements
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME(" +
            "$COLUMN_ID," +
            "$COLUMN_SALES_PROCESS_CODE," +
            "$COLUMN_ACCOUNT_CODE," +
            "$COLUMN_STATUS," +
            "$COLUMN_USERNAME," +
            "$COLUMN_UPLOAD) VALUES(?,?,?,?,?,?)"

    // Additional constants for indexing if needed
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
}
