/*
 * Holds the SQLite table name, column names and SQL text for competitor inventory rows. Each row
 * covers one branch and product and stores beginning and ending stock, three purchase amounts,
 * week and month sales, and a date. Callers run SQL_CREATE_TABLE and then CREATE_UNIQUE_INDEX.
 * They must bind INSERT_QUERY's 14 placeholders in that statement's own column order.
 */
package com.renbedor.android.tablestructures

object CompetitorsInventoryItemsTable {
    const val TABLE_NAME = "competitors_inventory_items"
    const val COLUMN_ID = "id"
    const val COLUMN_AUTO_GENERATED_ID = "auto_generated_id"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_PRODUCT_NAME = "product_name"
    const val COLUMN_PRODUCT_CODE = "product_code"
    const val COLUMN_BEGINNING_INVENTORY = "beginning_inventory"
    const val COLUMN_PURCHASE_1 = "purchase_1"
    const val COLUMN_PURCHASE_2 = "purchase_2"
    const val COLUMN_PURCHASE_3 = "purchase_3"
    const val COLUMN_ENDING_INVENTORY = "ending_inventory"
    const val COLUMN_TOTAL_MONTH_SALES = "total_month_sales"
    const val COLUMN_WEEK_NUMBER = "week_number"
    const val COLUMN_WEEK_SALES = "week_sales"
    const val COLUMN_DATE = "date"

    /**
     * AUTOINCREMENT stops SQLite from reusing the id of a deleted row. total_month_sales is
     * declared TEXT, while the other quantity columns are INTEGER.
     */
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME($COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
        "$COLUMN_AUTO_GENERATED_ID TEXT," +
        "$COLUMN_BRANCH_CODE TEXT," +
        "$COLUMN_PRODUCT_NAME TEXT," +
        "$COLUMN_PRODUCT_CODE TEXT," +
        "$COLUMN_BEGINNING_INVENTORY INTEGER," +
        "$COLUMN_PURCHASE_1 INTEGER," +
        "$COLUMN_PURCHASE_2 INTEGER," +
        "$COLUMN_PURCHASE_3 INTEGER," +
        "$COLUMN_ENDING_INVENTORY INTEGER," +
        "$COLUMN_WEEK_NUMBER INTEGER," +
        "$COLUMN_WEEK_SALES INTEGER," +
        "$COLUMN_TOTAL_MONTH_SALES TEXT," +
        "$COLUMN_DATE TEXT)"

    /**
     * The index name is built from the table name, which gives competitors_inventory_items_INDEX.
     * IF NOT EXISTS lets the statement run again without error.
     */
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
    /**
     * Placeholders follow this column list, not the declaration order above: position 11 is
     * week_number, 12 is week_sales, 13 is total_month_sales and 14 is date. Binding null to id
     * makes SQLite assign a new id. Binding an existing id deletes that row and inserts the new
     * one.
     */
    const val INSERT_QUERY = "INSERT OR REPLACE INTO $TABLE_NAME ($COLUMN_ID,$COLUMN_AUTO_GENERATED_ID,$COLUMN_BRANCH_CODE,$COLUMN_PRODUCT_NAME,$COLUMN_PRODUCT_CODE,$COLUMN_BEGINNING_INVENTORY,$COLUMN_PURCHASE_1,$COLUMN_PURCHASE_2,$COLUMN_PURCHASE_3,$COLUMN_ENDING_INVENTORY,$COLUMN_WEEK_NUMBER,$COLUMN_WEEK_SALES,$COLUMN_TOTAL_MONTH_SALES,$COLUMN_DATE) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
}
