/*
 * Supplies the create, index and upsert SQL for branch sales frequency classification rows keyed
 * by an explicit id, with the month and the classification kept as text.
 */
package com.renbedor.android.tablestructures

object SalesFrequencyClassificationsTable {
    const val TABLE_NAME = "sales_frequency_classifications"

    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_SALES_FREQUENCY_CLASSIFICATION = "sales_frequency_classification"
    const val COLUMN_SCHEDULED_MONTH = "scheduled_month"

    /**
     * Placeholder order puts scheduled_month third and the classification fourth, which differs
     * from the constant declaration order, so binders must follow this list.
     */
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO $TABLE_NAME(" +
            "$COLUMN_ONLINE_ID," +
            "$COLUMN_BRANCH_CODE," +
            "$COLUMN_SCHEDULED_MONTH," +
            "$COLUMN_SALES_FREQUENCY_CLASSIFICATION) VALUES(?,?,?,?)"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME ($COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
            "$COLUMN_BRANCH_CODE TEXT," +
            "$COLUMN_SCHEDULED_MONTH TEXT," +
            "$COLUMN_SALES_FREQUENCY_CLASSIFICATION TEXT)"

//        Indices
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ONLINE_ID)"
}
