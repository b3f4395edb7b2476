/*
 * Describes the must-carry account group table, which links an account group code and a location
 * group code to a validity period, and supplies its create, index and upsert SQL. The table must
 * exist before the index or insert statements run.
 */
package com.renbedor.android.tablestructures

object MustCarryAccountGroupTable {
    const val TABLE_NAME = "must_carry_account_group"
    const val COLUMN_ID = "online_id"
    const val COLUMN_NAME = "name"
    const val COLUMN_DESCRIPTION = "description"
    const val COLUMN_ACCOUNT_GROUP_CODE = "account_group_code"
    const val COLUMN_LOCATION_GROUP_CODE = "location_group_code"
    const val COLUMN_VALIDITY_START = "validity_start"
    const val COLUMN_VALIDITY_END = "validity_end"

    /**
     * The validity dates are TEXT, so range checks compare strings. They follow date order only
     * when every value uses one fixed-width format such as yyyy-MM-dd.
     */
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ID INTEGER PRIMARY KEY," +
            "$COLUMN_NAME TEXT," +
            "$COLUMN_DESCRIPTION TEXT," +
            "$COLUMN_ACCOUNT_GROUP_CODE TEXT," +
            "$COLUMN_LOCATION_GROUP_CODE TEXT," +
            "$COLUMN_VALIDITY_START TEXT," +
            "$COLUMN_VALIDITY_END TEXT)"

    const val CREATE_UNIQUE_INDEX =
        "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"

    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME(" +
            "$COLUMN_ID," +
            "$COLUMN_NAME," +
            "$COLUMN_DESCRIPTION," +
            "$COLUMN_ACCOUNT_GROUP_CODE," +
            "$COLUMN_LOCATION_GROUP_CODE," +
            "$COLUMN_VALIDITY_START," +
            "$COLUMN_VALIDITY_END) VALUES(?,?,?,?,?,?,?)"
}
