/*
 * Holds the table and column names of sales_invoice_number_series, along with the SQL that creates
 * the table, indexes it and upserts rows into it.
 */
package com.renbedor.android.downloads_api

object SalesInvoiceNumberSeriesTable {
    const val TABLE_NAME = "sales_invoice_number_series"
    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_FIRST_SERIES_NUMBER_FROM = "first_series_number_from"
    const val COLUMN_FIRST_SERIES_NUMBER_TO = "first_series_number_to"
    const val COLUMN_SECOND_SERIES_NUMBER_FROM = "second_series_number_from"
    const val COLUMN_SECOND_SERIES_NUMBER_TO = "second_series_number_to"
    const val COLUMN_THIRD_SERIES_NUMBER_FROM = "third_series_number_from"
    const val COLUMN_THIRD_SERIES_NUMBER_TO = "third_series_number_to"
    const val COLUMN_OVERRIED = "override"
    const val COLUMN_COUNT = "count"
    /**
     * The nine placeholders follow this column order, which the download binds as parameters 1 to
     * 9. INSERT OR REPLACE replaces the whole row that has the same id.
     */
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO sales_invoice_number_series("
        .plus(COLUMN_ONLINE_ID).plus(",").plus(COLUMN_FIRST_SERIES_NUMBER_FROM)
        .plus(",").plus(COLUMN_FIRST_SERIES_NUMBER_TO)
        .plus(",").plus(COLUMN_SECOND_SERIES_NUMBER_FROM)
        .plus(",").plus(COLUMN_SECOND_SERIES_NUMBER_TO)
        .plus(",").plus(COLUMN_THIRD_SERIES_NUMBER_FROM)
        .plus(",").plus(COLUMN_THIRD_SERIES_NUMBER_TO)
        .plus(",").plus(COLUMN_OVERRIED)
        .plus(",").plus(COLUMN_COUNT).plus(") VALUES(?,?,?,?,?,?,?,?,?)")
    /**
     * Columns other than id have TEXT affinity, so integers bound by the download are stored as
     * text. id INTEGER PRIMARY KEY makes the id the row key.
     */
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            "sales_invoice_number_series(" +
            "id INTEGER PRIMARY KEY," +
            "first_series_number_from TEXT," +
            "first_series_number_to TEXT," +
            "second_series_number_from TEXT," +
            "second_series_number_to TEXT," +
            "third_series_number_from TEXT," +
            "third_series_number_to TEXT," +
            "override TEXT," +
            "count TEXT)"
    /**
     * IF NOT EXISTS lets this statement and the create statement run repeatedly without error.
     */
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF " +
            "NOT EXISTS sales_invoice_number_series_INDEX " +
            "ON sales_invoice_number_series(" + COLUMN_ONLINE_ID + ")"
}
