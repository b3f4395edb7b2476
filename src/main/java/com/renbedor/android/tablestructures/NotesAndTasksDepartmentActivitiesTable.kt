/*
 * Lists the activities for each notes-and-tasks department, keyed by id, with create, index and
 * upsert SQL.
 */
package com.renbedor.android.tablestructures

object NotesAndTasksDepartmentActivitiesTable {
    const val TABLE_NAME = "notes_and_tasks_department_activities"
    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_ACTIVITY = "activity"
    const val COLUMN_DEPARTMENT_NAME = "department_name"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
            "$COLUMN_ACTIVITY TEXT," +
            "$COLUMN_DEPARTMENT_NAME TEXT)"

    /**
     * Indexes department_name without uniqueness, so a department can have many activity rows and
     * fetching them by name avoids a full scan.
     */
    const val CREATE_INDEX =
        "CREATE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_DEPARTMENT_NAME)"

    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME(" +
            "$COLUMN_ONLINE_ID," +
            "$COLUMN_ACTIVITY," +
            "$COLUMN_DEPARTMENT_NAME) VALUES(?,?,?)"
}
