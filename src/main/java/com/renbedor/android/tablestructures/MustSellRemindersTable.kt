/*
 * Defines storage for must-sell reminders, each naming a product by code and name for an account
 * classification code, plus the create, index and upsert SQL.
 */
package com.renbedor.android.tablestructures

object MustSellRemindersTable {
    const val TABLE_NAME = "must_sell_reminders"
    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_ACCOUNT_CLASSIFICATION_CODE = "account_classification_code"
    const val COLUMN_PRODUCT_CODE = "product_code"
    const val COLUMN_PRODUCT_NAME = "product_name"

    /**
     * id is INTEGER PRIMARY KEY, so it aliases the SQLite rowid, and binding null to it in the
     * insert makes SQLite assign the next id.
     */
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
            "$COLUMN_ACCOUNT_CLASSIFICATION_CODE TEXT," +
            "$COLUMN_PRODUCT_CODE TEXT," +
            "$COLUMN_PRODUCT_NAME TEXT)"

    const val CREATE_UNIQUE_INDEX =
        "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ONLINE_ID)"

    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME(" +
            "$COLUMN_ONLINE_ID," +
            "$COLUMN_ACCOUNT_CLASSIFICATION_CODE," +
            "$COLUMN_PRODUCT_CODE," +
            "$COLUMN_PRODUCT_NAME) VALUES(?,?,?,?)"
}
