/*
 * Defines the SQLite table mapping discount codes to a city or municipality. It has a local id and
 * an online id kept as TEXT, plus SQL to create, index and insert-or-replace rows.
 */
package com.renbedor.android.tablestructures

object DiscountsAreaAssignmentsTable {
    const val TABLE_NAME = "discount_area_assignments"
    const val COLUMN_ID = "id"
    const val COLUMN_ONLINE_ID = "online_id"
    const val COLUMN_DISCOUNT_CODE = "discount_code"
    const val COLUMN_MUNICIPALITY = "city_municipality"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME($COLUMN_ID INTEGER PRIMARY KEY," +
            "$COLUMN_ONLINE_ID TEXT,$COLUMN_DISCOUNT_CODE TEXT,$COLUMN_MUNICIPALITY TEXT)"

    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
    /**
     * id is the first placeholder, so sending the same id again overwrites that row's online id,
     * discount code and municipality.
     */
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME($COLUMN_ID,$COLUMN_ONLINE_ID," +
            "$COLUMN_DISCOUNT_CODE,$COLUMN_MUNICIPALITY) VALUES(?,?,?,?)"
}
