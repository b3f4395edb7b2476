/*
 * Maps new account discount codes to account classification codes, one pair per online_id, with
 * create, index and upsert SQL.
 */
package com.renbedor.android.tablestructures

object NewAccountDiscountAccountClassificationAssignmentsTable {
    const val TABLE_NAME = "new_account_discount_account_classification_assignments"
    const val COLUMN_ONLINE_ID = "online_id"
    const val COLUMN_NEW_ACCOUNT_DISCOUNT_CODE = "new_account_discount_code"
    const val COLUMN_ACCOUNT_CLASSIFICATION_CODE = "account_classification_code"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
            "$COLUMN_NEW_ACCOUNT_DISCOUNT_CODE TEXT," +
            "$COLUMN_ACCOUNT_CLASSIFICATION_CODE TEXT)"

    const val CREATE_UNIQUE_INDEX =
        "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ONLINE_ID)"

    /**
     * No constraint makes the code pair unique, so the same discount and classification pair can
     * be stored under two ids and returned twice by a join.
     */
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME(" +
            "$COLUMN_ONLINE_ID," +
            "$COLUMN_NEW_ACCOUNT_DISCOUNT_CODE," +
            "$COLUMN_ACCOUNT_CLASSIFICATION_CODE) VALUES(?,?,?)"
}
