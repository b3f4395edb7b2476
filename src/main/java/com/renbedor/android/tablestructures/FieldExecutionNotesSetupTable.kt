/*
 * Defines the SQLite table of field execution notes, each with a unique id string and a company
 * id, and the SQL to create, index and insert-or-replace them.
 */
package com.renbedor.android.tablestructures

object FieldExecutionNotesSetupTable {
    const val TABLE_NAME = "field_execution_notes_setup"
    const val COLUMN_ID = "id"
    const val COLUMN_UNIQUE_ID = "unique_id"
    const val COLUMN_NOTE = "note"
    const val COLUMN_COMPANY_ID = "company_id"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME($COLUMN_ID INTEGER PRIMARY KEY,$COLUMN_UNIQUE_ID TEXT," +
            "$COLUMN_NOTE TEXT," +
            "$COLUMN_COMPANY_ID TEXT )"
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
    /**
     * The first placeholder is id, so sending a note with the same id again replaces it. The TEXT
     * column unique_id carries no constraint of its own.
     */
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME($COLUMN_ID,$COLUMN_UNIQUE_ID,$COLUMN_NOTE,$COLUMN_COMPANY_ID) VALUES(?,?,?,?)"
}
