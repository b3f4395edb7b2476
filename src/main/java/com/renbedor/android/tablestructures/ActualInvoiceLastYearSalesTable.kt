/*
 * Holds the SQL names and statements for the actual_invoice_last_year_current_month_sales table.
 * id is AUTOINCREMENT and is left out of SQL_INSERT_OR_REPLACE, whose nine placeholders bind
 * invoice_number through created in that order. Since id is the only unique column and is never
 * bound, the REPLACE branch has nothing to conflict on and each insert adds a new row.
 */
package com.renbedor.android.tablestructures

object ActualInvoiceLastYearSalesTable {
    // Table name constant
    const val TABLE_NAME = "actual_invoice_last_year_current_month_sales"

    // Column names constants
    const val COLUMN_ID = "id"
    const val COLUMN_INVOICE_NUMBER = "invoice_number"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_PRODUCT_CODE = "product_code"
    const val COLUMN_PRODUCT_NAME = "product_name"
    /**
     * Quantity is stored as TEXT, so numeric sums or comparisons in SQL rely on SQLite's type
     * conversion.
     */
    const val COLUMN_QUANTITY = "quantity"
    const val COLUMN_UOM = "uom"
    /**
     * DOUBLE gives this column REAL affinity in SQLite.
     */
    const val COLUMN_PRICE_WITH_TAX = "price_with_tax"
    const val COLUMN_CATEGORY = "category"
    const val COLUMN_CREATED = "created"

    // SQL CREATE TABLE constant
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
        "$COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
        "$COLUMN_INVOICE_NUMBER TEXT," +
        "$COLUMN_BRANCH_CODE TEXT," +
        "$COLUMN_PRODUCT_CODE TEXT," +
        "$COLUMN_PRODUCT_NAME TEXT," +
        "$COLUMN_QUANTITY TEXT," +
        "$COLUMN_UOM TEXT," +
        "$COLUMN_PRICE_WITH_TAX DOUBLE," +
        "$COLUMN_CATEGORY TEXT," +
        "$COLUMN_CREATED TEXT " +
        ")"

    // SQL Insert or Replace constant with placeholders for prepared statements
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME(" +
            "$COLUMN_INVOICE_NUMBER," +
            "$COLUMN_BRANCH_CODE," +
            "$COLUMN_PRODUCT_CODE," +
            "$COLUMN_PRODUCT_NAME," +
            "$COLUMN_QUANTITY," +
            "$COLUMN_UOM," +
            "$COLUMN_PRICE_WITH_TAX," +
            "$COLUMN_CATEGORY," +
            "$COLUMN_CREATED" +
        ") VALUES(?,?,?,?,?,?,?,?,?)"

    // Additional constants for indexing if needed
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
}
