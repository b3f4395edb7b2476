/*
 * Holds the schema for products carried per account group and location group within a validity
 * start and end, keyed by an online id. It includes create, unique index and insert-or-replace
 * statements.
 */
package com.renbedor.android.tablestructures

object CarriedProductsPerAccountGroupTable {

    const val TABLE_NAME = "carried_products_per_account_group"

    /**
     * The constant is named COLUMN_ID, but its value is online_id, and online_id is the table's
     * INTEGER PRIMARY KEY.
     */
    const val COLUMN_ID = "online_id"
    const val COLUMN_NAME = "name"
    const val COLUMN_DESCRIPTION = "description"
    const val COLUMN_PRODUCT_CODE = "product_code"
    const val COLUMN_ACCOUNT_GROUP_CODE = "account_group_code"
    const val COLUMN_LOCATION_GROUP_CODE = "location_group_code"
    const val COLUMN_VALIDITY_START = "validity_start"
    const val COLUMN_VALIDITY_END = "validity_end"

    /**
     * The validity start and end are stored as TEXT, so comparing them in SQL compares strings.
     */
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ID INTEGER PRIMARY KEY," +
            "$COLUMN_NAME TEXT," +
            "$COLUMN_DESCRIPTION TEXT," +
            "$COLUMN_PRODUCT_CODE TEXT," +
            "$COLUMN_ACCOUNT_GROUP_CODE TEXT," +
            "$COLUMN_LOCATION_GROUP_CODE TEXT," +
            "$COLUMN_VALIDITY_START TEXT," +
            "$COLUMN_VALIDITY_END TEXT)"

    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"

    /**
     * Binds 6 values starting with online_id. REPLACE removes the old row with the same online_id
     * before inserting, and name and description are not in the list, so the new row stores NULL
     * in both.
     */
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME($COLUMN_ID,$COLUMN_PRODUCT_CODE,$COLUMN_ACCOUNT_GROUP_CODE,$COLUMN_LOCATION_GROUP_CODE,$COLUMN_VALIDITY_START,$COLUMN_VALIDITY_END) VALUES(?,?,?,?,?,?)"
}
