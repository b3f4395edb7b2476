/*
 * Describes the table of redemption program forms, each with a code, name and description.
 * CREATE_UNIQUE_INDEX makes code unique, and id is an AUTOINCREMENT key.
 */
package com.renbedor.android.tablestructures

internal object RedemptionProgramFormsTable {
    internal const val TABLE_NAME = "redemption_program_forms"
    internal const val COLUMN_ONLINE_ID = "id"
    internal const val COLUMN_CODE = "code"
    internal const val COLUMN_NAME = "name"
    internal const val COLUMN_DESCRIPTION = "description"
    /**
     * Replacement can happen on either key: a row that shares the bound id or the bound code is
     * deleted before the new row goes in. One write can therefore remove up to two rows.
     */
    internal const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO " + TABLE_NAME +
            "(" + COLUMN_ONLINE_ID +
            "," + COLUMN_CODE +
            "," + COLUMN_NAME +
            "," + COLUMN_DESCRIPTION +
            ") " +
            "VALUES(?,?,?,?)"
    internal const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME +
            "(" + COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + // Unique id within what is stored on the device
            "," + COLUMN_CODE + " TEXT" +
            "," + COLUMN_NAME + " TEXT" +
            "," + COLUMN_DESCRIPTION + " TEXT" +
            " )"
    internal const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_INDEX ON " +
            TABLE_NAME + "($COLUMN_CODE)"
}
