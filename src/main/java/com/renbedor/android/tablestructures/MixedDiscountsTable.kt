/*
 * Lists mixed discounts by code and name, with an applied_to_potential flag that defaults to 0, a
 * replacing insert and a unique index on id.
 */
package com.renbedor.android.tablestructures

object MixedDiscountsTable {
    const val TABLE_NAME = "mixed_discounts"
    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_CODE = "code"
    const val COLUMN_NAME = "name"

    const val COLUMN_APPLIED_TO_POTENTIAL = "applied_to_potential"

    const val SQL_CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
                "$COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
                "$COLUMN_CODE TEXT," +
                "$COLUMN_NAME TEXT," +
                "$COLUMN_APPLIED_TO_POTENTIAL INTEGER DEFAULT 0)"

    /**
     * This insert binds applied_to_potential explicitly, so the DEFAULT 0 only fills rows written
     * without that column.
     */
    const val SQL_INSERT_OR_REPLACE =
        "INSERT OR REPLACE INTO $TABLE_NAME($COLUMN_ONLINE_ID,$COLUMN_CODE,$COLUMN_NAME," +
                "$COLUMN_APPLIED_TO_POTENTIAL) VALUES(?,?,?,?)"

    const val CREATE_UNIQUE_INDEX =
        "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ONLINE_ID)"
}
