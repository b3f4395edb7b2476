/*
 * Describes the van_last_year_current_month_sales table, where each row holds a sold product line
 * with its quantity, unit, taxed price and category. It also gives the SQL to create the table,
 * write rows and put a unique index on id.
 */
package com.renbedor.android.tablestructures

object VanLastYearSalesTable {
    const val TABLE_NAME = "van_last_year_current_month_sales"

    /**
     * id is an AUTOINCREMENT primary key that the insert statement leaves out, so each write gets
     * a fresh id from SQLite.
     */
    const val COLUMN_ID = "id"
    const val COLUMN_TRANSACTION_ID = "transaction_id"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_PRODUCT_CODE = "product_code"
    const val COLUMN_PRODUCT_NAME = "product_name"
    /**
     * quantity has TEXT affinity, so it is stored as given, while price_with_tax is declared
     * DOUBLE, which SQLite treats as REAL.
     */
    const val COLUMN_QUANTITY = "quantity"
    const val COLUMN_UOM = "uom"
    const val COLUMN_PRICE_WITH_TAX = "price_with_tax"
    const val COLUMN_CATEGORY = "category"
    const val COLUMN_CREATED = "created"

    // SQL create table statement
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
            "$COLUMN_TRANSACTION_ID TEXT," +
            "$COLUMN_BRANCH_CODE TEXT," +
            "$COLUMN_PRODUCT_CODE TEXT," +
            "$COLUMN_PRODUCT_NAME TEXT," +
            "$COLUMN_QUANTITY TEXT," +
            "$COLUMN_UOM TEXT," +
            "$COLUMN_PRICE_WITH_TAX DOUBLE," +
            "$COLUMN_CATEGORY TEXT," +
            "$COLUMN_CREATED TEXT " +
            ")"

    // SQL insert or replace statement
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO " +
            "$TABLE_NAME($COLUMN_TRANSACTION_ID,$COLUMN_BRANCH_CODE,$COLUMN_PRODUCT_CODE,$COLUMN_PRODUCT_NAME,$COLUMN_QUANTITY,$COLUMN_UOM,$COLUMN_PRICE_WITH_TAX,$COLUMN_CATEGORY,$COLUMN_CREATED)" +
            " VALUES(?,?,?,?,?,?,?,?,?)"

    // SQL create unique index on id
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
}
