/*
 * Holds the SQL names and the create and index statements for the asset_answered_forms table; no
 * insert statement is defined here, and id is a plain INTEGER PRIMARY KEY.
 */
package com.renbedor.android.tablestructures

object AssetAnsweredFormsTable {
    // Table name constant
    const val TABLE_NAME = "asset_answered_forms"

    // Column names constants
    const val COLUMN_ID = "id"
    /**
     * Names the system_generated_id TEXT column, which is separate from the integer id key and has
     * no unique constraint.
     */
    const val COLUMN_AUTO_GENERATED_ID = "system_generated_id"
    const val COLUMN_ASSET_NUMBER = "asset_number"
    const val COLUMN_FORM_CODE = "form_code"
    const val COLUMN_QUESTION = "question"
    const val COLUMN_ANSWER = "answer"

    // SQL CREATE TABLE constant
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
        "$COLUMN_ID INTEGER PRIMARY KEY," +
        "$COLUMN_AUTO_GENERATED_ID TEXT," +
        "$COLUMN_ASSET_NUMBER TEXT," +
        "$COLUMN_FORM_CODE TEXT," +
        "$COLUMN_QUESTION TEXT," +
        "$COLUMN_ANSWER TEXT)"

    // Additional constants for indexing if needed
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
}
