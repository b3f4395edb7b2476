/*
 * Holds the schema and the upsert statement for mixed purchase discount rows, all built at compile
 * time from the column-name constants so every statement names the same columns. SQL_CREATE_TABLE
 * must run before CREATE_UNIQUE_INDEX, and both must run before SQL_INSERT_OR_REPLACE is executed.
 */
package com.renbedor.android.tablestructures

object MixedPurchaseMultipleDiscountsTable {
    const val TABLE_NAME = "mixed_purchase_multiple_discounts"
    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_CODE = "code"
    const val COLUMN_NAME = "name"
    const val COLUMN_VALUE = "value"
    const val COLUMN_PURCHASE_VALUE_FROM = "purchase_value_from"
    const val COLUMN_PURCHASE_VALUE_TO = "purchase_value_to"
    const val COLUMN_VALIDITY_START_DATE = "start_date"
    const val COLUMN_VALIDITY_END_DATE = "end_date"
    const val COLUMN_APPLIED_TO_POTENTIAL = "applied_to_potential"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
            "$COLUMN_CODE TEXT," +
            "$COLUMN_NAME TEXT," +
            "$COLUMN_VALUE TEXT," +
            "$COLUMN_PURCHASE_VALUE_FROM TEXT," +
            "$COLUMN_PURCHASE_VALUE_TO TEXT," +
            "$COLUMN_VALIDITY_START_DATE TEXT," +
            "$COLUMN_VALIDITY_END_DATE TEXT," +
            "$COLUMN_APPLIED_TO_POTENTIAL INTEGER DEFAULT 0)"

    /**
     * Makes code unique, so an insert whose code matches a row stored under a different id removes
     * that row instead of failing.
     */
    const val CREATE_UNIQUE_INDEX =
        "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_CODE)"

    /**
     * The nine placeholders bind in the listed column order. Because applied_to_potential is
     * always listed, its DEFAULT 0 never applies through this statement.
     */
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME(" +
            "$COLUMN_ONLINE_ID," +
            "$COLUMN_CODE," +
            "$COLUMN_NAME," +
            "$COLUMN_VALUE," +
            "$COLUMN_PURCHASE_VALUE_FROM," +
            "$COLUMN_PURCHASE_VALUE_TO," +
            "$COLUMN_VALIDITY_START_DATE," +
            "$COLUMN_VALIDITY_END_DATE," +
            "$COLUMN_APPLIED_TO_POTENTIAL) VALUES(?,?,?,?,?,?,?,?,?)"
}
