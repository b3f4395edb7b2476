/*
 * Defines bad_order_management_products_temp with the same product columns as
 * bad_order_management_products but without system_id, so its rows carry no link to a system_id.
 * It is keyed by online_id with a unique index on that key, and has no insert statement. Create
 * the table before the index.
 */
package com.renbedor.android.tablestructures

object BadOrderManagementProductsTempTable
{
    const val TABLE_NAME = "bad_order_management_products_temp"
    // INTEGER PRIMARY KEY, so a null on insert gets a rowid assigned by SQLite.
    const val COLUMN_ONLINE_ID  = "online_id"

    const val COLUMN_PRODUCT_CODE = "product_code"
    const val COLUMN_PRODUCT_NAME = "product_name"
    const val COLUMN_PRODUCT_UOM = "uom"
    const val COLUMN_PRODUCT_BRAND = "brand"
    // The DOUBLE columns take REAL affinity, matching the column types of the non-temp product
    // table.
    const val COLUMN_QUANTITY = "quantity"
    const val COLUMN_PRICE_W_OUT_TAX = "price_without_tax"
    const val COLUMN_PRICE_W_TAX = "price_with_tax"
    const val COLUMN_SUB_TOTAL_W_OUT_TAX = "sub_total_without_tax"
    const val COLUMN_SUB_TOTAL_W_TAX = "sub_total_with_tax"
    const val COLUMN_RETURN_TYPE = "return_type"
    const val COLUMN_EXPIRY_DATE = "expiry_date"
    const val COLUMN_LOT_NO = "lot_no"
    const val COLUMN_INVOICE_NUMBER = "invoice_number"


    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ${TABLE_NAME}" +
            "(${COLUMN_ONLINE_ID} INTEGER PRIMARY KEY," +
            "${COLUMN_PRODUCT_CODE} TEXT," +
            "${COLUMN_PRODUCT_NAME} TEXT," +
            "${COLUMN_PRODUCT_UOM} TEXT," +
            "${COLUMN_PRODUCT_BRAND} TEXT," +
            "${COLUMN_QUANTITY} DOUBLE," +
            "${COLUMN_PRICE_W_OUT_TAX} DOUBLE," +
            "${COLUMN_PRICE_W_TAX} DOUBLE," +
            "${COLUMN_SUB_TOTAL_W_OUT_TAX} DOUBLE," +
            "${COLUMN_SUB_TOTAL_W_TAX} DOUBLE," +
            "${COLUMN_RETURN_TYPE} TEXT," +
            "${COLUMN_EXPIRY_DATE} TEXT," +
            "${COLUMN_LOT_NO} TEXT," +
            "${COLUMN_INVOICE_NUMBER} TEXT)"

    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX " +
            "ON ${TABLE_NAME}(${COLUMN_ONLINE_ID})"

}
