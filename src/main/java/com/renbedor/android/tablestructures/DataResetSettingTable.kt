/*
 * Defines a SQLite table holding an enable flag and beginning and ending values for start-of-day
 * and end-of-day sync, with SQL to create it and index it by id.
 */
package com.renbedor.android.tablestructures

object DataResetSettingTable {
    const val TABLE_NAME="data_reset_setting"
    const val COLUMN_ID="id"
    const val COLUMN_ENABLE="enable"
    const val COLUMN_SYNC_START_OF_DAY_BEGINNING="sync_start_of_day_beginning"
    const val COLUMN_SYNC_START_OF_DAY_ENDING="sync_start_of_day_ending"
    const val COLUMN_SYNC_END_OF_DAY_BEGINNING="sync_end_of_day_beginning"
    const val COLUMN_SYNC_END_OF_DAY_ENDING="sync_end_of_day_ending"

    /**
     * Every setting column has TEXT affinity, so SQLite converts any number written to them into
     * text. Comparisons on these columns are therefore textual.
     */
    const val SQL_CREATE_TABLE="CREATE TABLE IF NOT EXISTS $TABLE_NAME($COLUMN_ID INTEGER PRIMARY KEY," +
            "$COLUMN_ENABLE TEXT," +
            "$COLUMN_SYNC_START_OF_DAY_BEGINNING TEXT," +
            "$COLUMN_SYNC_START_OF_DAY_ENDING TEXT," +
            "$COLUMN_SYNC_END_OF_DAY_BEGINNING TEXT," +
            "$COLUMN_SYNC_END_OF_DAY_ENDING TEXT )"

    const val CREATE_UNIQUE_INDEX="CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
}
