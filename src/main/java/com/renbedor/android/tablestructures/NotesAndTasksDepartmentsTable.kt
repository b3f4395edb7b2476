/*
 * Holds the notes-and-tasks department list with its create, index and upsert SQL.
 */
package com.renbedor.android.tablestructures

object NotesAndTasksDepartmentsTable {
    const val TABLE_NAME = "notes_and_tasks_departments"
    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_DEPARTMENT = "department"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
            "$COLUMN_DEPARTMENT TEXT)"

    /**
     * department is unique, so upserting an existing name under a new id deletes the old row
     * first.
     */
    const val CREATE_UNIQUE_INDEX =
        "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_DEPARTMENT)"

    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME(" +
            "$COLUMN_ONLINE_ID," +
            "$COLUMN_DEPARTMENT) VALUES(?,?)"
}
