/*
 * Holds the names and DDL for back_order_temp, a table of id and product code with no insert
 * statement. Create it before its index.
 */
package com.renbedor.android.tablestructures

object BackOrderTempTable
{
    const val TABLE_NAME = "back_order_temp"
    const val COLUMN_ID  = "id"
    const val COLUMN_PRODUCT_CODE = "product_code"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ${TABLE_NAME}(" +
            "${COLUMN_ID} INTEGER PRIMARY KEY," +
            "${COLUMN_PRODUCT_CODE} TEXT)"

    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX " +
            "ON ${TABLE_NAME}(${COLUMN_ID})"

}
