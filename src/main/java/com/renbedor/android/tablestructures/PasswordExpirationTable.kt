/*
 * Holds the SQLite names and statements for a table keyed by an integer id, with three TEXT
 * columns about password expiry. SQL_CREATE_TABLE must run before CREATE_UNIQUE_INDEX, because the
 * index names the table. SQL_INSERT_OR_REPLACE binds its four placeholders in the order of its
 * column list.
 */
package com.renbedor.android.tablestructures

internal object PasswordExpirationTable {

    internal const val TABLE_NAME = "password_expiration"
    internal const val COLUMN_ONLINE_ID = "id"
    internal const val COLUMN_EXPIRATION_SETTINGS = "expiration_settings"
    internal const val COLUMN_PASSWORD_EXPIRATION_DAYS = "password_expiration_days"
    internal const val COLUMN_PASSWORD_SET_DATE = "password_set_date"

    /**
     * Binds 1 id, 2 expiration_settings, 3 password_expiration_days, 4 password_set_date. Writing
     * an id that already exists deletes that row and inserts the new one in its place.
     */
    internal const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO " + TABLE_NAME +
            "(" + COLUMN_ONLINE_ID +
            "," + COLUMN_EXPIRATION_SETTINGS +
            "," + COLUMN_PASSWORD_EXPIRATION_DAYS +
            "," + COLUMN_PASSWORD_SET_DATE +
            ") " +
            "VALUES(?,?,?,?)"

    internal const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_INDEX" +
            " ON " +
            TABLE_NAME + "(" + COLUMN_ONLINE_ID +
            ")"

    internal const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME +
            "(" + COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY" +
            "," + COLUMN_EXPIRATION_SETTINGS + " TEXT" +
            "," + COLUMN_PASSWORD_EXPIRATION_DAYS + " TEXT" +
            "," + COLUMN_PASSWORD_SET_DATE + " TEXT" +
            ")"
}
