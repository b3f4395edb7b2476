/*
 * Names and SQL for a table of users keyed by id, with first and last names. Run SQL_CREATE_TABLE,
 * then CREATE_UNIQUE_INDEX, then SQL_INSERT_OR_REPLACE once per row.
 */
package com.renbedor.android.tablestructures

internal object PortalUsersTable {
    internal const val TABLE_NAME = "portal_users"
    internal const val COLUMN_ONLINE_ID = "id"
    internal const val COLUMN_FIRST_NAME = "first_name"
    internal const val COLUMN_LAST_NAME = "last_name"

    /**
     * Binds 1 id, 2 first_name, 3 last_name. Inserting an id that is already stored replaces that
     * whole row.
     */
    internal const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO " + TABLE_NAME +
            "(" + COLUMN_ONLINE_ID +
            "," + COLUMN_FIRST_NAME +
            "," + COLUMN_LAST_NAME +
            ") " +
            "VALUES(?,?,?)"

    internal const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_INDEX" +
            " ON " +
            TABLE_NAME + "(" + COLUMN_ONLINE_ID +
            ")"

    internal const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME +
            "(" + COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY" +
            "," + COLUMN_FIRST_NAME + " TEXT" +
            "," + COLUMN_LAST_NAME + " TEXT" +
            ")"
}
