/*
 * Holds the schema and upsert for sales process stage rows, each tied to a process code and
 * carrying a stage value plus a separate stage code, name and description. Column order matches
 * between the create and insert statements.
 */
package com.renbedor.android.tablestructures

object SalesProcessStagesTable {
    const val TABLE_NAME = "sales_process_stages"
    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_SALES_PROCESS_CODE = "sales_process_code"
    const val COLUMN_SALES_PROCESS_STAGE = "sales_process_stage"
    const val COLUMN_SALES_PROCESS_STAGE_CODE = "sales_process_stage_code"
    const val COLUMN_SALES_PROCESS_STAGE_NAME = "sales_process_stage_name"
    const val COLUMN_SALES_PROCESS_STAGE_DESCRIPTION = "sales_process_stage_description"

    //    Indices
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON ${TABLE_NAME}($COLUMN_ONLINE_ID)"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME($COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
            "$COLUMN_SALES_PROCESS_CODE TEXT," +
            "$COLUMN_SALES_PROCESS_STAGE TEXT," +
            "$COLUMN_SALES_PROCESS_STAGE_CODE TEXT," +
            "$COLUMN_SALES_PROCESS_STAGE_NAME TEXT," +
            "$COLUMN_SALES_PROCESS_STAGE_DESCRIPTION TEXT)"

    /**
     * Six placeholders bind in order id, process code, stage, stage code, name, description, and a
     * null id lets SQLite pick the next rowid.
     */
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME($COLUMN_ONLINE_ID," +
            "$COLUMN_SALES_PROCESS_CODE," +
            "$COLUMN_SALES_PROCESS_STAGE," +
            "$COLUMN_SALES_PROCESS_STAGE_CODE," +
            "$COLUMN_SALES_PROCESS_STAGE_NAME," +
            "$COLUMN_SALES_PROCESS_STAGE_DESCRIPTION) VALUES(?,?,?,?,?,?)"

}
