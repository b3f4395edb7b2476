/*
 * Defines the assets table: its column names, the DDL that builds it, a unique index on id, and an
 * insert-or-replace keyed on id. Run SQL_CREATE_TABLE before CREATE_UNIQUE_INDEX.
 */
package com.renbedor.android.tablestructures

object AssetTable
{
    const val TABLE_NAME = "assets"
    const val COLUMN_ID  = "id"
    const val COLUMN_ASSET_NUMBER = "asset_number"
    const val COLUMN_ASSET_NAME = "asset_name"
    const val COLUMN_ASSET_GROUP = "asset_group"
    const val COLUMN_DATE_ACQUIRED = "date_acquired"
    // Declared TEXT, like every column here except id, so callers write and read it as a string.
    const val COLUMN_INACTIVE = "inactive"
    const val COLUMN_DATE_COMMISSION = "date_commission"

    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${AssetTable.TABLE_NAME}_INDEX " +
            "ON ${AssetTable.TABLE_NAME}(${AssetTable.COLUMN_ID})"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ${TABLE_NAME}" +
            "(${COLUMN_ID} INTEGER PRIMARY KEY," +
            "${COLUMN_ASSET_NUMBER} TEXT," +
            "${COLUMN_ASSET_NAME} TEXT," +
            "${COLUMN_ASSET_GROUP} TEXT," +
            "${COLUMN_DATE_ACQUIRED} TEXT," +
            "${COLUMN_INACTIVE} TEXT," +
            "${COLUMN_DATE_COMMISSION} TEXT)"

    // The placeholders follow this list, not the table's column order. The sixth value goes to
    // date_commission and the seventh to inactive.
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO ${AssetTable.TABLE_NAME}" +
            "(${COLUMN_ID},${COLUMN_ASSET_NUMBER},${COLUMN_ASSET_NAME},${COLUMN_ASSET_GROUP},${COLUMN_DATE_ACQUIRED}," +
            "${COLUMN_DATE_COMMISSION},${COLUMN_INACTIVE}) VALUES(?,?,?,?,?,?,?)"
}
