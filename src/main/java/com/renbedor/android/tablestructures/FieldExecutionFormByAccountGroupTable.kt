/*
 * Defines the SQLite table linking account groups, by id, code and name, to field execution forms,
 * by id and code, with its create and index SQL.
 */
package com.renbedor.android.tablestructures

object FieldExecutionFormByAccountGroupTable {
    const val TABLE_NAME = "field_execution_by_account_group"
    const val COLUMN_ID = "id"
    const val COLUMN_ONLINE_ID = "online_id"
    const val COLUMN_ACCOUNT_GROUP_ID = "account_group_id"
    const val COLUMN_ACCOUNT_GROUP_CODE = "account_group_code"
    const val COLUMN_ACCOUNT_GROUP_NAME = "account_group_name"
    const val COLUMN_FORM_ID = "form_id"
    const val COLUMN_FORM_CODE = "form_code"

    /**
     * Every column except id is TEXT, including online_id, account_group_id and form_id. Numeric
     * ids passed in are therefore stored as text.
     */
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME($COLUMN_ID INTEGER PRIMARY KEY," +
            "$COLUMN_ONLINE_ID TEXT," +
            "$COLUMN_ACCOUNT_GROUP_ID TEXT," +
            "$COLUMN_ACCOUNT_GROUP_CODE TEXT," +
            "$COLUMN_ACCOUNT_GROUP_NAME TEXT," +
            "$COLUMN_FORM_ID TEXT," +
            "$COLUMN_FORM_CODE TEXT)"

    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
}
