/*
 * Describes a table that holds, per integer id, three from–to number ranges plus count and
 * override fields, all stored as TEXT. SQL_CREATE_TABLE runs first, then CREATE_UNIQUE_INDEX on
 * id. SQL_INSERT_OR_REPLACE then writes a full row, replacing any row with the same id.
 */
package com.renbedor.android.tablestructures

internal object PurchaseOrderNumberSeriesTable {

    internal const val TABLE_NAME = "purchase_order_number_series"
    internal const val COLUMN_ONLINE_ID = "id"
    internal const val COLUMN_FIRST_SERIES_NUMBER_FROM = "first_series_number_from"
    internal const val COLUMN_FIRST_SERIES_NUMBER_TO = "first_series_number_to"
    internal const val COLUMN_SECOND_SERIES_NUMBER_FROM = "second_series_number_from"
    internal const val COLUMN_SECOND_SERIES_NUMBER_TO = "second_series_number_to"
    internal const val COLUMN_THIRD_SERIES_NUMBER_FROM = "third_series_number_from"
    internal const val COLUMN_THIRD_SERIES_NUMBER_TO = "third_series_number_to"
    /**
     * Declared before override here, but both statements place override eighth and count ninth.
     */
    internal const val COLUMN_COUNT = "count"
    internal const val COLUMN_OVERRIDE = "override"

    /**
     * Binding order is 1 id, 2–7 the first, second and third series from/to pairs, 8 override, 9
     * count. Binding count before override would swap those two values with no error.
     */
    internal const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO " + TABLE_NAME +
            "(" + COLUMN_ONLINE_ID +
            "," + COLUMN_FIRST_SERIES_NUMBER_FROM +
            "," + COLUMN_FIRST_SERIES_NUMBER_TO +
            "," + COLUMN_SECOND_SERIES_NUMBER_FROM +
            "," + COLUMN_SECOND_SERIES_NUMBER_TO +
            "," + COLUMN_THIRD_SERIES_NUMBER_FROM +
            "," + COLUMN_THIRD_SERIES_NUMBER_TO +
            "," + COLUMN_OVERRIDE +
            "," + COLUMN_COUNT +
            ") " +
            "VALUES(?,?,?,?,?,?,?,?,?)"

    internal const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_INDEX" +
            " ON " +
            TABLE_NAME + "(" + COLUMN_ONLINE_ID +
            ")"

    /**
     * The range bounds are TEXT, so comparing them in SQL is textual. For example, '1000' sorts
     * before '999' unless the values share a width.
     */
    internal const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME +
            "(" + COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY" +
            "," + COLUMN_FIRST_SERIES_NUMBER_FROM + " TEXT" +
            "," + COLUMN_FIRST_SERIES_NUMBER_TO + " TEXT" +
            "," + COLUMN_SECOND_SERIES_NUMBER_FROM + " TEXT" +
            "," + COLUMN_SECOND_SERIES_NUMBER_TO + " TEXT" +
            "," + COLUMN_THIRD_SERIES_NUMBER_FROM + " TEXT" +
            "," + COLUMN_THIRD_SERIES_NUMBER_TO + " TEXT" +
            "," + COLUMN_OVERRIDE + " TEXT" +
            "," + COLUMN_COUNT + " TEXT" +
            ")"

}
