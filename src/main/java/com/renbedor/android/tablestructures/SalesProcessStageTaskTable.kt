/*
 * Describes the local table of tasks within sales process stages, where each row carries its
 * process code, stage code, task code, name and description under an id that acts as the SQLite
 * rowid. The create statement and the six-placeholder upsert list the columns in the same order,
 * so values bound for one line up with the other.
 */
package com.renbedor.android.tablestructures

/*
*   Table structure for Sales Process Stage Task
*/
object SalesProcessStageTaskTable {
    const val TABLE_NAME = "sales_process_stage_tasks"
    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_SALES_PROCESS_CODE = "sales_process_code"
    const val COLUMN_SALES_PROCESS_STAGE_CODE = "sales_process_stage_code"
    const val COLUMN_SALES_PROCESS_STAGE_TASK_CODE = "sales_process_stage_task_code"
    const val COLUMN_SALES_PROCESS_STAGE_TASK_NAME = "sales_process_stage_task_name"
    const val COLUMN_SALES_PROCESS_STAGE_TASK_DESCRIPTION = "sales_process_stage_task_description"
    //    Indices
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON ${TABLE_NAME}($COLUMN_ONLINE_ID)"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME($COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
            "$COLUMN_SALES_PROCESS_CODE TEXT," +
            "$COLUMN_SALES_PROCESS_STAGE_CODE TEXT," +
            "$COLUMN_SALES_PROCESS_STAGE_TASK_CODE TEXT," +
            "$COLUMN_SALES_PROCESS_STAGE_TASK_NAME TEXT," +
            "$COLUMN_SALES_PROCESS_STAGE_TASK_DESCRIPTION TEXT)"

    /**
     * With an existing id, INSERT OR REPLACE deletes the old row and inserts the new one, so the
     * row is rewritten whole rather than merged with old values.
     */
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME($COLUMN_ONLINE_ID," +
            "$COLUMN_SALES_PROCESS_CODE," +
            "$COLUMN_SALES_PROCESS_STAGE_CODE," +
            "$COLUMN_SALES_PROCESS_STAGE_TASK_CODE," +
            "$COLUMN_SALES_PROCESS_STAGE_TASK_NAME," +
            "$COLUMN_SALES_PROCESS_STAGE_TASK_DESCRIPTION) VALUES(?,?,?,?,?,?)"

}
