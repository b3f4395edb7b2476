package com.renbedor.android.tablestructures

/**
 * The table lists created before branch_code, but the insert lists branch_code before created.
 * Placeholders bind in the insert's order.
 */
object AssetAssignmentTable {
    // Table name constant
    const val TABLE_NAME = "asset_assignment"

    // Column names constants
    const val COLUMN_ID = "id"
    const val COLUMN_ASSET_NUMBER = "asset_number"
    /**
     * An existing id is replaced on insert, so reassigning an asset under the same id overwrites
     * the earlier row.
     */
    const val COLUMN_ACCOUNT_CODE = "account_code"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_CREATED = "created"

    // SQL CREATE TABLE constant
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
        "$COLUMN_ID INTEGER PRIMARY KEY," +
        "$COLUMN_ASSET_NUMBER TEXT," +
        "$COLUMN_ACCOUNT_CODE TEXT," +
        "$COLUMN_CREATED TEXT," +
        "$COLUMN_BRANCH_CODE TEXT)"

    // SQL Insert or Replace constant with placeholders for prepared statements
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME(" +
            "$COLUMN_ID," +
            "$COLUMN_ASSET_NUMBER," +
            "$COLUMN_ACCOUNT_CODE," +
            "$COLUMN_BRANCH_CODE," +
            "$COLUMN_CREATED) VALUES(?,?,?,?,?)"

    // Additional constants for indexing if needed
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
}
