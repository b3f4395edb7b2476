/*
 * Holds SQL for category-level sales targets per branch and scheduled date, keyed by id, with
 * create, index and five-placeholder upsert statements.
 */
package com.renbedor.android.tablestructures

object SalesTargetPerProductPerCategoriesTable {
    const val TABLE_NAME = "sales_target_per_product_per_categories"
    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_BRANCH_CODE = "branch_code"
    /**
     * The constant name says SCHEDULE_DATE but the column string is scheduled_date, which raw SQL
     * must use.
     */
    const val COLUMN_SCHEDULE_DATE = "scheduled_date"
    const val COLUMN_TARGET = "target"
    const val COLUMN_CATEGORY = "category"

    //    Indices
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON ${TABLE_NAME}($COLUMN_ONLINE_ID)"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME($COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
            "$COLUMN_BRANCH_CODE TEXT," +
            "$COLUMN_SCHEDULE_DATE TEXT," +
            "$COLUMN_TARGET TEXT," +
            "$COLUMN_CATEGORY TEXT)"

    /**
     * Binding order is id, branch code, scheduled date, target, category.
     */
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME($COLUMN_ONLINE_ID," +
            "$COLUMN_BRANCH_CODE," +
            "$COLUMN_SCHEDULE_DATE," +
            "$COLUMN_TARGET," +
            "$COLUMN_CATEGORY) VALUES(?,?,?,?,?)"

}
