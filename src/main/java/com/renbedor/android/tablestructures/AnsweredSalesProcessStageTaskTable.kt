/*
 * Holds the SQL names and statements for the answered_sales_process_stage_task table. id is a
 * plain INTEGER PRIMARY KEY that SQL_INSERT_OR_REPLACE binds first among its eight placeholders,
 * so writing a row whose id already exists replaces that row, which makes the statement an upsert
 * keyed on id.
 */
package com.renbedor.android.tablestructures

object AnsweredSalesProcessStageTaskTable {
    // Table name constant
    const val TABLE_NAME = "answered_sales_process_stage_task"

    // Column names constants
    const val COLUMN_ID = "id"
    const val COLUMN_ACCOUNT_CODE = "account_code"
    const val COLUMN_SALES_PROCESS_STAGE_CODE = "sales_process_stage_code"
    const val COLUMN_SALES_PROCESS_STAGE_TASK_CODE = "sales_process_stage_task_code"
    /**
     * Date-time is kept as TEXT, so ordering in SQL follows string comparison of whatever format
     * is written.
     */
    const val COLUMN_DATETIME = "datetime"
    /**
     * Stored as TEXT, like every column here except id.
     */
    const val COLUMN_CHECKED = "checked"
    const val COLUMN_NOTES = "notes"
    const val COLUMN_USERNAME = "username"

    // SQL CREATE TABLE constant
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
        "$COLUMN_ID INTEGER PRIMARY KEY," +
        "$COLUMN_ACCOUNT_CODE TEXT," +
        "$COLUMN_SALES_PROCESS_STAGE_CODE TEXT," +
        "$COLUMN_SALES_PROCESS_STAGE_TASK_CODE TEXT," +
        "$COLUMN_DATETIME TEXT," +
        "$COLUMN_CHECKED TEXT," +
        "$COLUMN_NOTES TEXT," +
        "$COLUMN_USERNAME TEXT)"

    // SQL Insert or Replace constant with placeholders for prepared statements
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME(" +
            "$COLUMN_ID," +
            "$COLUMN_ACCOUNT_CODE," +
            "$COLUMN_SALES_PROCESS_STAGE_CODE," +
            "$COLUMN_SALES_PROCESS_STAGE_TASK_CODE," +
            "$COLUMN_DATETIME," +
            "$COLUMN_CHECKED," +
            "$COLUMN_NOTES," +
            "$COLUMN_USERNAME) VALUES(?,?,?,?,?,?,?,?)"

    // Additional constants for indexing if needed
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
}
