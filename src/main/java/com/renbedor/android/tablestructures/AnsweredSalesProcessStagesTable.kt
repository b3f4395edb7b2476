package com.renbedor.android.tablestructures

/**
 * The insert supplies id explicitly, so a row with an existing id is replaced. The six
 * placeholders bind in the listed column order.
 */
object AnsweredSalesProcessStagesTable {
    // Table name constant
    const val TABLE_NAME = "answered_sales_process_stages"

    // Column names constants
    const val COLUMN_ID = "id"
    /**
     * visit_id is TEXT with no foreign key, so the stage row is not tied to an existing visit by
     * the schema.
     */
    const val COLUMN_VISIT_ID = "visit_id"
    const val COLUMN_ACCOUNT_CODE = "account_code"
    const val COLUMN_SALES_PROCESS_CODE = "sales_process_code"
    const val COLUMN_SALES_PROCESS_STAGE_CODE = "sales_process_stage_code"
    /**
     * status is free text, and the schema does not restrict its values.
     */
    const val COLUMN_STATUS = "status"

    // SQL CREATE TABLE constant
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
        "$COLUMN_ID INTEGER PRIMARY KEY," +
        "$COLUMN_VISIT_ID TEXT," +
        "$COLUMN_ACCOUNT_CODE TEXT," +
        "$COLUMN_SALES_PROCESS_CODE TEXT," +
        "$COLUMN_SALES_PROCESS_STAGE_CODE TEXT," +
        "$COLUMN_STATUS TEXT)"

    // SQL Insert or Replace constant with placeholders for prepared statements
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME(" +
            "$COLUMN_ID," +
            "$COLUMN_VISIT_ID," +
            "$COLUMN_ACCOUNT_CODE," +
            "$COLUMN_SALES_PROCESS_CODE," +
            "$COLUMN_SALES_PROCESS_STAGE_CODE," +
            "$COLUMN_STATUS) VALUES(?,?,?,?,?,?)"

    // Additional constants for indexing if needed
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
}
