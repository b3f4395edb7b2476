/*
 * Defines conditions for new account discounts, with create, index and upsert SQL. Each row ties a
 * discount code to a condition type and has category, brand and product code columns.
 */
package com.renbedor.android.tablestructures

object NewAccountConditionDiscountsTable {
    const val TABLE_NAME = "new_account_condition_discounts"
    const val COLUMN_ONLINE_ID = "online_id"
    const val COLUMN_NEW_ACCOUNT_DISCOUNT_CODE = "new_account_discount_code"
    const val COLUMN_CONDITION_TYPE = "condition_type"
    const val COLUMN_CATEGORY = "category"
    const val COLUMN_BRAND = "brand"
    const val COLUMN_PRODUCT_CODE = "product_code"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
            "$COLUMN_NEW_ACCOUNT_DISCOUNT_CODE TEXT," +
            "$COLUMN_CONDITION_TYPE TEXT," +
            "$COLUMN_CATEGORY TEXT," +
            "$COLUMN_BRAND TEXT," +
            "$COLUMN_PRODUCT_CODE TEXT)"

    const val CREATE_UNIQUE_INDEX =
        "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ONLINE_ID)"

    /**
     * The six placeholders bind in column order. A second row with the same online_id replaces the
     * first, so several conditions for one discount code need distinct ids.
     */
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME(" +
            "$COLUMN_ONLINE_ID," +
            "$COLUMN_NEW_ACCOUNT_DISCOUNT_CODE," +
            "$COLUMN_CONDITION_TYPE," +
            "$COLUMN_CATEGORY," +
            "$COLUMN_BRAND," +
            "$COLUMN_PRODUCT_CODE) VALUES(?,?,?,?,?,?)"
}
