/*
 * Maps account codes to mixed discount codes, one row per "id". The insert replaces any row that
 * has the same id.
 */
package com.renbedor.android.tablestructures

object MixedDiscountAccountAssignmentsTable {
    const val TABLE_NAME = "mixed_discount_account_assignments"
    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_ACCOUNT_CODE = "account_code"
    const val COLUMN_MIXED_DISCOUNT_CODE = "mixed_discount_code"

    /**
     * Only id is unique, so one account code may appear with several discount codes, and the same
     * pair may repeat under different ids.
     */
    const val SQL_CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
                "$COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
                "$COLUMN_ACCOUNT_CODE TEXT," +
                "$COLUMN_MIXED_DISCOUNT_CODE TEXT)"

    const val SQL_INSERT_OR_REPLACE =
        "INSERT OR REPLACE INTO $TABLE_NAME($COLUMN_ONLINE_ID,$COLUMN_ACCOUNT_CODE,$COLUMN_MIXED_DISCOUNT_CODE) VALUES(?,?,?)"

    const val CREATE_UNIQUE_INDEX =
        "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ONLINE_ID)"
}
