/*
 * Holds the SQL names and the create and index statements for the assess_accounts table; no insert
 * statement is defined here. id is AUTOINCREMENT, so each row gets a new id and ids of deleted
 * rows are not reused.
 */
package com.renbedor.android.tablestructures

object AssessAccountsTable {
    // Table name constant
    const val TABLE_NAME = "assess_accounts"

    // Column names constants
    const val COLUMN_ID = "id"
    const val COLUMN_SYSTEM_ID = "system_id"
    const val COLUMN_ASSESS_VALUE = "assess_value"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_BRANCH_NAME = "branch_name"
    const val COLUMN_ACCOUNT_CODE = "account_code"
    const val COLUMN_ACCOUNT_NAME = "account_name"
    /**
     * The constant name differs from the column, so SQL must use date_created.
     */
    const val COLUMN_CREATED = "date_created"
    /**
     * Rows inserted without this column start at 0 through the DEFAULT.
     */
    const val COLUMN_UPLOADED = "uploaded"

    // SQL CREATE TABLE constant
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
        "$COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
        "$COLUMN_SYSTEM_ID TEXT," +
        "$COLUMN_ASSESS_VALUE TEXT," +
        "$COLUMN_BRANCH_CODE TEXT," +
        "$COLUMN_BRANCH_NAME TEXT," +
        "$COLUMN_ACCOUNT_CODE TEXT," +
        "$COLUMN_ACCOUNT_NAME TEXT," +
        "$COLUMN_CREATED TEXT," +
        "$COLUMN_UPLOADED INTEGER DEFAULT 0)"

    // Additional constants for indexing if needed
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
}
