package com.renbedor.android.tablestructures

/**
 * Only id is unique, so the same form and asset pair can appear under several ids.
 */
object AssetFormAssignmentsTable {
    // Table name constant
    const val TABLE_NAME = "asset_form_assignments"

    // Column names constants
    const val COLUMN_ID = "id"
    const val COLUMN_FORM_CODE = "form_code"
    /**
     * The insert binds the three placeholders as id, form_code, asset_number.
     */
    const val COLUMN_ASSET_NUMBER = "asset_number"

    // SQL CREATE TABLE constant
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
        "$COLUMN_ID INTEGER PRIMARY KEY," +
        "$COLUMN_FORM_CODE TEXT," +
        "$COLUMN_ASSET_NUMBER TEXT)"

    // SQL Insert or Replace constant with placeholders for prepared statements
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME(" +
            "$COLUMN_ID," +
            "$COLUMN_FORM_CODE," +
            "$COLUMN_ASSET_NUMBER) VALUES(?,?,?)"

    // Additional constants for indexing if needed
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
}
