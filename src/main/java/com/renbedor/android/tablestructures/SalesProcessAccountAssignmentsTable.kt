/*
 * Provides the schema, id index and upsert for rows linking a sales process code to an account
 * code, each row keyed by the bound id.
 */
package com.renbedor.android.tablestructures

object SalesProcessAccountAssignmentsTable {
    const val TABLE_NAME = "sales_process_account_assignments"

    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_SALES_PROCESS_CODE = "sales_process_code"
    /**
     * The constant name differs from its column string, so raw queries must use "account_code".
     */
    const val COLUMN_SALES_ACCOUNT_CODE = "account_code"

    //    Indices
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON ${TABLE_NAME}($COLUMN_ONLINE_ID)"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME($COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
            "$COLUMN_SALES_PROCESS_CODE TEXT," +
            "$COLUMN_SALES_ACCOUNT_CODE TEXT)"

    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME($COLUMN_ONLINE_ID," +
            "$COLUMN_SALES_PROCESS_CODE," +
            "$COLUMN_SALES_ACCOUNT_CODE) VALUES(?,?,?)"

}
