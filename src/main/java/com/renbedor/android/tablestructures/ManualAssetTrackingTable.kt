/*
 * Holds the schema for asset tracking records: asset, branch and account details, a visit number,
 * a creation time and coordinates, all as TEXT. An uploaded flag defaults to 0. It offers a create
 * statement, an insert-or-replace and a unique index on id.
 */
package com.renbedor.android.tablestructures

object ManualAssetTrackingTable {
    const val TABLE_NAME = "manual_asset_tracking"
    const val COLUMN_ID = "id"
    const val COLUMN_TRACKING_SYSTEM_ID = "tracking_system_id"
    const val COLUMN_ASSET_SYSTEM_ID = "asset_system_id"
    const val COLUMN_ASSET_NUMBER = "asset_number"
    const val COLUMN_ASSET_NAME = "asset_name"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_BRANCH_NAME = "branch_name"
    const val COLUMN_ACCOUNT_CODE = "account_code"
    const val COLUMN_ACCOUNT_NAME = "account_name"
    const val COLUMN_DATETIME_CREATED = "datetime_created"
    const val COLUMN_LATITUDE = "latitude"
    const val COLUMN_LONGITUDE = "longitude"
    const val COLUMN_VISIT_NUMBER="visit_number"
    const val COLUMN_UPLOADED = "uploaded"

    /**
     * AUTOINCREMENT stops SQLite from reusing the id of a deleted row, so a NULL id becomes one
     * more than the largest id ever used.
     */
    const val SQL_CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS $TABLE_NAME" +
                "($COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "$COLUMN_TRACKING_SYSTEM_ID TEXT," +
                "$COLUMN_ASSET_SYSTEM_ID TEXT," +
                "$COLUMN_ASSET_NUMBER TEXT," +
                "$COLUMN_ASSET_NAME TEXT," +
                "$COLUMN_BRANCH_CODE TEXT," +
                "$COLUMN_BRANCH_NAME TEXT," +
                "$COLUMN_ACCOUNT_CODE TEXT," +
                "$COLUMN_ACCOUNT_NAME TEXT," +
                "$COLUMN_VISIT_NUMBER TEXT,"+
                "$COLUMN_DATETIME_CREATED TEXT," +
                "$COLUMN_LATITUDE TEXT," +
                "$COLUMN_LONGITUDE TEXT," +
                "$COLUMN_UPLOADED INTEGER DEFAULT 0)"

    /**
     * Placeholders bind in this list's order, which puts asset_number before asset_system_id,
     * unlike the create order. tracking_system_id, latitude and longitude are not listed, so a
     * replacing row gets NULL in those columns.
     */
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME" +
            "($COLUMN_ID,$COLUMN_ASSET_NUMBER,$COLUMN_ASSET_SYSTEM_ID," +
            "$COLUMN_ASSET_NAME,$COLUMN_BRANCH_CODE,$COLUMN_BRANCH_NAME," +
            "$COLUMN_ACCOUNT_CODE,$COLUMN_ACCOUNT_NAME,$COLUMN_VISIT_NUMBER," +
            "$COLUMN_DATETIME_CREATED,$COLUMN_UPLOADED)" +
            " VALUES(?,?,?,?,?,?,?,?,?,?,?)"

    const val CREATE_UNIQUE_INDEX =
        "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
}
