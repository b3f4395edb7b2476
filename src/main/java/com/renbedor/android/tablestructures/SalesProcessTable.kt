/*
 * Defines the sales process table, holding a code, name, description and a sequential flag per row
 * keyed by id, plus its index and five-placeholder upsert.
 */
package com.renbedor.android.tablestructures

object SalesProcessTable {
    const val TABLE_NAME = "sales_process"

    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_SALES_PROCESS_CODE = "sales_process_code"
    const val COLUMN_SALES_PROCESS_NAME = "sales_process_name"
    const val COLUMN_SALES_PROCESS_DESCRIPTION = "sales_process_description"
    const val COLUMN_SEQUENTIAL = "sequential"


    //    Indices
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ONLINE_ID)"


    /**
     * The sequential flag is declared TEXT, so under SQLite type affinity a bound integer 1 is
     * stored and read back as the string "1".
     */
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME($COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
            "$COLUMN_SALES_PROCESS_CODE TEXT," +
            "$COLUMN_SALES_PROCESS_NAME TEXT," +
            "$COLUMN_SALES_PROCESS_DESCRIPTION TEXT," +
            "$COLUMN_SEQUENTIAL TEXT)"

    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME($COLUMN_ONLINE_ID," +
            "$COLUMN_SALES_PROCESS_CODE," +
            "$COLUMN_SALES_PROCESS_NAME," +
            "$COLUMN_SALES_PROCESS_DESCRIPTION," +
            "$COLUMN_SEQUENTIAL) VALUES(?,?,?,?,?)"

}
