/*
 * Holds the SQLite schema for last-year current-month booking sales lines as compile-time string
 * constants: a table name, its column names, a CREATE TABLE statement, a unique index statement
 * and a parameterised insert. Run SQL_CREATE_TABLE before CREATE_UNIQUE_INDEX, because the index
 * needs the table to exist.
 */
package com.renbedor.android.tablestructures

object BookingLastYearSalesTable {

    const val TABLE_NAME = "booking_last_year_current_month_sales"

    const val COLUMN_ID = "id"
    const val COLUMN_ONLINE_ID = "item_id"
    const val COLUMN_SALES_ORDER_NUMBER = "sales_order_number"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_PRODUCT_CODE = "product_code"
    const val COLUMN_PRODUCT_NAME = "product_name"
    const val COLUMN_QUANTITY = "quantity"
    const val COLUMN_UOM = "uom"
    const val COLUMN_PRICE_WITH_TAX = "price_with_tax"
    const val COLUMN_CATEGORY = "category"
    const val COLUMN_CREATED = "created"

    /**
     * With AUTOINCREMENT, SQLite never reuses the id of a deleted row. Quantity is stored as TEXT,
     * while price_with_tax is declared DOUBLE, which SQLite gives REAL affinity.
     */
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
            "$COLUMN_ONLINE_ID TEXT," +
            "$COLUMN_SALES_ORDER_NUMBER TEXT," +
            "$COLUMN_BRANCH_CODE TEXT," +
            "$COLUMN_PRODUCT_CODE TEXT," +
            "$COLUMN_PRODUCT_NAME TEXT," +
            "$COLUMN_QUANTITY TEXT," +
            "$COLUMN_UOM TEXT," +
            "$COLUMN_PRICE_WITH_TAX DOUBLE," +
            "$COLUMN_CATEGORY TEXT," +
            "$COLUMN_CREATED TEXT )"
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"

    /**
     * id is not in the column list and no other column is unique, so SQLite assigns a new id on
     * each run and the statement always adds a row rather than replacing one. Bind values in list
     * order: item_id is placeholder 1 and price_with_tax is placeholder 8 of 10.
     */
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME($COLUMN_ONLINE_ID,$COLUMN_SALES_ORDER_NUMBER,$COLUMN_BRANCH_CODE,$COLUMN_PRODUCT_CODE,$COLUMN_PRODUCT_NAME,$COLUMN_QUANTITY,$COLUMN_UOM,$COLUMN_PRICE_WITH_TAX,$COLUMN_CATEGORY,$COLUMN_CREATED) VALUES(?,?,?,?,?,?,?,?,?,?)"
}
