/*
 * Holds the names and SQL for asset_nfc_reasons, a table of id and reason text. Create the table
 * before its index.
 */
package com.renbedor.android.tablestructures

object AssetNfcReasonsTable
{
        const val TABLE_NAME = "asset_nfc_reasons"
        const val COLUMN_ID  = "id"
        // The stored column is the singular "reason", whatever the constant is called.
        const val COLUMN_REASONS = "reason"


        const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ${TABLE_NAME}" +
                "(${COLUMN_ID} INTEGER PRIMARY KEY," +
                "${COLUMN_REASONS} TEXT)"

        const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX " +
                "ON ${TABLE_NAME}(${COLUMN_ID})"

        const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO ${TABLE_NAME}(${COLUMN_ID},${COLUMN_REASONS})" +
                " VALUES(?,?)"
}
