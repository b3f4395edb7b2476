/*
 * Gives the table, index and upsert SQL for the product list of a must-carry account group. Each
 * row points to a must-carry record through must_carry_product_id and carries a sequence value.
 */
package com.renbedor.android.tablestructures

object MustCarryAccountGroupItemsTable {
    const val TABLE_NAME = "must_carry_account_group_items"
    const val COLUMN_ID = "online_id"
    const val COLUMN_MUST_CARRY_PRODUCT_ID = "must_carry_product_id"
    const val COLUMN_PRODUCT_CODE = "product_code"
    const val COLUMN_SEQUENCE = "sequence"

    /**
     * sequence is TEXT, so any ORDER BY on it compares as text, and "10" sorts before "9".
     */
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ID INTEGER PRIMARY KEY," +
            "$COLUMN_MUST_CARRY_PRODUCT_ID TEXT," +
            "$COLUMN_PRODUCT_CODE TEXT," +
            "$COLUMN_SEQUENCE TEXT)"

    const val CREATE_UNIQUE_INDEX =
        "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"

    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME(" +
            "$COLUMN_ID," +
            "$COLUMN_MUST_CARRY_PRODUCT_ID," +
            "$COLUMN_PRODUCT_CODE," +
            "$COLUMN_SEQUENCE) VALUES(?,?,?,?)"
}
