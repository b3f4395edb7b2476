/*
 * Links mixed purchase multiple discount codes to branch codes, with an insert that replaces on a
 * matching id.
 */
package com.renbedor.android.tablestructures

object MixedPurchaseMultipleDiscountBranchesTable {
    const val TABLE_NAME = "mixed_purchase_multiple_discount_branches"
    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_CODE = "mixed_purchase_multiple_discount_code"
    const val COLUMN_BRANCH_CODE = "branch_code"

    const val SQL_CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
                "$COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
                "$COLUMN_CODE TEXT," +
                "$COLUMN_BRANCH_CODE TEXT)"

    const val SQL_INSERT_OR_REPLACE =
        "INSERT OR REPLACE INTO $TABLE_NAME($COLUMN_ONLINE_ID,$COLUMN_CODE,$COLUMN_BRANCH_CODE) VALUES(?,?,?)"

    /**
     * This index is not unique, because many branch rows share one discount code. It speeds
     * lookups that filter on that code.
     */
    const val CREATE_INDEX =
        "CREATE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_CODE)"
}
