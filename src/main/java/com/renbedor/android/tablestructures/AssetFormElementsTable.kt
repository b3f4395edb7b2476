package com.renbedor.android.tablestructures

/**
 * The insert supplies id, so an existing id replaces the whole element row. The six placeholders
 * follow the listed column order.
 */
object AssetFormElementsTable {
    // Table name constant
    const val TABLE_NAME = "asset_form_elements"

    // Column names constants
    const val COLUMN_ID = "id"
    const val COLUMN_FORM_CODE = "form_code"
    /**
     * required is INTEGER, unlike the text flags in other tables, so it compares numerically.
     */
    const val COLUMN_REQUIRED = "required"
    const val COLUMN_TYPE = "type"
    const val COLUMN_CHOICES = "choices"
    const val COLUMN_QUESTION = "question"

    // SQL CREATE TABLE constant
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
        "$COLUMN_ID INTEGER PRIMARY KEY," +
        "$COLUMN_FORM_CODE TEXT," +
        "$COLUMN_REQUIRED INTEGER," +
        "$COLUMN_TYPE TEXT," +
        "$COLUMN_CHOICES TEXT," +
        "$COLUMN_QUESTION TEXT)"

    // SQL Insert or Replace constant with placeholders for prepared statements
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME(" +
            "$COLUMN_ID," +
            "$COLUMN_FORM_CODE," +
            "$COLUMN_REQUIRED," +
            "$COLUMN_TYPE," +
            "$COLUMN_CHOICES," +
            "$COLUMN_QUESTION) VALUES(?,?,?,?,?,?)"

    // Additional constants for indexing if needed
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
}
