/*
 * Defines a table linking a market activity code to a type and a code, with a replacing insert and
 * a unique index on id.
 */
package com.renbedor.android.tablestructures

object MarketActivityAssignmentTable {
    const val TABLE_NAME = "market_activity_assignment"
    const val COLUMN_ID = "id"
    const val COLUMN_MARKET_ACTIVITY_CODE = "market_activity_code"
    const val COLUMN_CODE = "code"
    const val COLUMN_TYPE = "type"

    const val SQL_CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS $TABLE_NAME($COLUMN_ID INTEGER PRIMARY KEY," +
                "$COLUMN_MARKET_ACTIVITY_CODE TEXT," +
                "$COLUMN_TYPE TEXT," +
                "$COLUMN_CODE TEXT)"

    /**
     * Values bind as id, market_activity_code, type, code, so callers must follow this order
     * rather than the column order in the create statement.
     */
    const val INSERT_QUERY =
        "INSERT OR REPLACE INTO $TABLE_NAME ($COLUMN_ID,$COLUMN_MARKET_ACTIVITY_CODE,$COLUMN_TYPE,$COLUMN_CODE) VALUES (?,?,?,?)"

    const val CREATE_UNIQUE_INDEX =
        "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
}
