/*
 * Names the work_plan_request table and its columns, with the SQL to create it and a unique index
 * on id.
 */
package com.renbedor.android.tablestructures

object WorkPlanRequestTable {
    const val TABLE_NAME = "work_plan_request"

    /**
     * id is INTEGER PRIMARY KEY, so it aliases the rowid and SQLite fills it when no value is
     * given.
     */
    const val COLUMN_ID = "id"
    const val COLUMN_UNIQUE_ID = "unique_id"
    const val COLUMN_DATE = "date"
    const val COLUMN_AREA = "area"
    const val COLUMN_OBJECTIVE = "objective"
    /**
     * is_uploaded defaults to 0 when it is omitted.
     */
    const val COLUMN_IS_UPLOADED = "is_uploaded"
    const val COLUMN_CREATED = "created"

    // SQL create table statement
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ID INTEGER PRIMARY KEY," +
            "$COLUMN_UNIQUE_ID TEXT," +
            "$COLUMN_DATE TEXT," +
            "$COLUMN_AREA TEXT," +
            "$COLUMN_OBJECTIVE TEXT," +
            "$COLUMN_IS_UPLOADED INTEGER DEFAULT 0," +
            "$COLUMN_CREATED TEXT" +
            ")"

    // SQL create unique index on id
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
}
