/*
 * Holds the catalogue of new account discounts keyed by online_id, each with a code, name, type,
 * conditional operator, value, maximum availment, days of validity and amount. It also gives the
 * create, index and upsert SQL, which share these column names.
 */
package com.renbedor.android.tablestructures

object NewAccountDiscountsTable {
    const val TABLE_NAME = "new_account_discounts"
    const val COLUMN_ONLINE_ID = "online_id"
    const val COLUMN_CODE = "code"
    const val COLUMN_NAME = "name"
    const val COLUMN_TYPE = "type"
    const val COLUMN_CONDITIONAL_OPERATOR = "conditional_operator"
    const val COLUMN_VALUE = "value"
    const val COLUMN_MAXIMUM_AVAILMENT = "maximum_availment"
    const val COLUMN_DAYS_OF_VALIDITY = "days_of_validity"
    const val COLUMN_AMOUNT = "amount"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
            "$COLUMN_CODE TEXT," +
            "$COLUMN_NAME TEXT," +
            "$COLUMN_TYPE TEXT," +
            "$COLUMN_CONDITIONAL_OPERATOR TEXT," +
            "$COLUMN_VALUE TEXT," +
            "$COLUMN_MAXIMUM_AVAILMENT TEXT," +
            "$COLUMN_DAYS_OF_VALIDITY TEXT," +
            "$COLUMN_AMOUNT TEXT)"

    const val CREATE_UNIQUE_INDEX =
        "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ONLINE_ID)"

    /**
     * The nine placeholders bind in the order listed. Only online_id is unique, so inserting a row
     * with an existing code but a new id adds a second row for that code.
     */
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME(" +
            "$COLUMN_ONLINE_ID," +
            "$COLUMN_CODE," +
            "$COLUMN_NAME," +
            "$COLUMN_TYPE," +
            "$COLUMN_CONDITIONAL_OPERATOR," +
            "$COLUMN_VALUE," +
            "$COLUMN_MAXIMUM_AVAILMENT," +
            "$COLUMN_DAYS_OF_VALIDITY," +
            "$COLUMN_AMOUNT) VALUES(?,?,?,?,?,?,?,?,?)"
}
