/*
 * Holds the schema, index and upsert SQL for must-sell brand entries, one per online_id. Each
 * entry scopes a brand to an account and branch, with a schedule month and start and end dates.
 */
package com.renbedor.android.tablestructures

object MustSellBrandsTable {
    const val TABLE_NAME = "must_sell_brands"
    const val COLUMN_ONLINE_ID = "online_id"
    const val COLUMN_ACCOUNT_CODE = "account_code"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_BRAND = "brand"
    const val COLUMN_SCHEDULE_MONTH = "schedule_month"
    const val COLUMN_START_DATE = "start_date"
    const val COLUMN_END_DATE = "end_date"


    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
            "$COLUMN_ACCOUNT_CODE TEXT," +
            "$COLUMN_BRANCH_CODE TEXT," +
            "$COLUMN_BRAND TEXT," +
            "$COLUMN_SCHEDULE_MONTH TEXT," +
            "$COLUMN_START_DATE TEXT," +
            "$COLUMN_END_DATE TEXT)"

    const val CREATE_UNIQUE_INDEX =
        "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ONLINE_ID)"

    /**
     * With INSERT OR REPLACE keyed on online_id, a row arriving again with the same id overwrites
     * every column of the stored row, including columns bound as null.
     */
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME(" +
            "$COLUMN_ONLINE_ID," +
            "$COLUMN_ACCOUNT_CODE," +
            "$COLUMN_BRANCH_CODE," +
            "$COLUMN_BRAND," +
            "$COLUMN_SCHEDULE_MONTH," +
            "$COLUMN_START_DATE," +
            "$COLUMN_END_DATE) VALUES(?,?,?,?,?,?,?)"
}
