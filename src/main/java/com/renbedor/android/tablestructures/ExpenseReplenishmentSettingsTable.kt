/*
 * Defines the SQLite table of expense replenishment settings (amount, day, time and period), with
 * SQL to create, index and insert-or-replace rows.
 */
package com.renbedor.android.tablestructures

object ExpenseReplenishmentSettingsTable {
    const val TABLE_NAME = "expense_replenishment_settings"
    /**
     * COLUMN_ID names the column online_id, which is also the primary key.
     */
    const val COLUMN_ID = "online_id"
    const val COLUMN_AMOUNT = "amount"
    const val COLUMN_DAY = "day"
    const val COLUMN_TIME = "time"
    const val COLUMN_PERIOD = "period"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME($COLUMN_ID INTEGER PRIMARY KEY," +
            "$COLUMN_AMOUNT TEXT,$COLUMN_DAY TEXT,$COLUMN_TIME TEXT,$COLUMN_PERIOD TEXT)"
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
    /**
     * amount is TEXT, so a number bound here is stored as text. A repeated online_id replaces the
     * earlier row.
     */
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME($COLUMN_ID,$COLUMN_AMOUNT," +
            "$COLUMN_DAY,$COLUMN_TIME,$COLUMN_PERIOD) VALUES(?,?,?,?,?)"
}
