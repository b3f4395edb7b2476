/*
 * Declares the manual_assets table with a create statement, a ten-column insert-or-replace and a
 * unique index on id. Each row keeps asset, branch and account codes and names plus a creation
 * date as TEXT. Its uploaded flag starts at 0 when no value is given.
 */
package com.renbedor.android.tablestructures

object ManualAssetTable {
    const val TABLE_NAME = "manual_assets"
    const val COLUMN_ID = "id"
    const val COLUMN_SYSTEM_ID = "system_id"
    const val COLUMN_ASSET_NUMBER = "asset_number"
    const val COLUMN_ASSET_NAME = "asset_name"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_BRANCH_NAME = "branch_name"
    const val COLUMN_ACCOUNT_CODE = "account_code"
    const val COLUMN_ACCOUNT_NAME = "account_name"
    const val COLUMN_DATE_CREATED = "date_created"
    const val COLUMN_UPLOADED = "uploaded"

    const val SQL_CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS $TABLE_NAME($COLUMN_ID INTEGER PRIMARY KEY," +
                "$COLUMN_SYSTEM_ID TEXT," +
                "$COLUMN_ASSET_NUMBER TEXT," +
                "$COLUMN_ASSET_NAME TEXT," +
                "$COLUMN_BRANCH_CODE TEXT," +
                "$COLUMN_BRANCH_NAME TEXT," +
                "$COLUMN_ACCOUNT_CODE TEXT," +
                "$COLUMN_ACCOUNT_NAME TEXT," +
                "$COLUMN_DATE_CREATED TEXT," +
                "$COLUMN_UPLOADED INTEGER DEFAULT 0)"

    /**
     * All ten columns are listed, id and uploaded included, so the caller binds every value in
     * this order. Binding null for uploaded stores NULL, not 0, because DEFAULT applies only when
     * the column is left out.
     */
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME" +
            "($COLUMN_ID,$COLUMN_SYSTEM_ID," +
            "$COLUMN_ASSET_NUMBER,$COLUMN_ASSET_NAME,$COLUMN_BRANCH_CODE," +
            "$COLUMN_BRANCH_NAME,$COLUMN_ACCOUNT_CODE,$COLUMN_ACCOUNT_NAME," +
            "$COLUMN_DATE_CREATED,$COLUMN_UPLOADED) VALUES(?,?,?,?,?,?,?,?,?,?)"

    const val CREATE_UNIQUE_INDEX =
        "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
}
