/*
 * Describes bad_order_management_informations: one row holding visit, account, branch, document
 * numbers, dates, grand totals with and without tax, image count and upload state. Rows are keyed
 * by online_id rather than an id column, and the unique index is built on that same key, so the
 * table must exist first.
 */
package com.renbedor.android.tablestructures

object BadOrderManagementInformationsTable
{
    const val TABLE_NAME = "bad_order_management_informations"
    // INTEGER PRIMARY KEY makes this the rowid, so a null on insert gets a value from SQLite.
    const val COLUMN_ONLINE_ID  = "online_id"

    const val COLUMN_SYSTEM_ID = "system_id"
    // The constant's name says visit number, but the stored column is visit_id.
    const val COLUMN_VISIT_NUMBER = "visit_id"
    const val COLUMN_FULLNAME = "fullname"
    const val COLUMN_ACCOUNT_NAME = "account_name"
    const val COLUMN_ACCOUNT_CODE = "account_code"
    const val COLUMN_BRANCH_NAME = "branch_name"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_SPOR_NUMBER = "spor_number"
    const val COLUMN_DOCUMENT_NUMBER = "document_number"
    const val COLUMN_TRANSACTION_DATE = "transaction_date"
    const val COLUMN_PICKUP_DATE = "pickup_date"
    // DOUBLE gives REAL affinity in SQLite, so both totals are stored as floating-point numbers.
    const val COLUMN_GRAND_TOTAL_W_TAX = "grand_total_with_tax"
    const val COLUMN_GRAND_TOTAL_W_OUT_TAX = "grand_total_without_tax"
    const val COLUMN_IMAGE_COUNT = "image_count"
    // Declared INTEGER, as are company_name and tin_no. Under SQLite affinity, text that does not
    // read as a number is still stored as TEXT.
    const val COLUMN_SIGNATURE = "signature"
    const val COLUMN_COMPANY_NAME = "company_name"
    const val COLUMN_TIN_NO = "tin_no"
    const val COLUMN_DATE_UPLOADED = "date_uploaded"
    const val COLUMN_UPLOAD_STATUS = "upload_status"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ${TABLE_NAME}" +
            "(${COLUMN_ONLINE_ID} INTEGER PRIMARY KEY," +
            "${COLUMN_SYSTEM_ID} TEXT," +
            "${COLUMN_VISIT_NUMBER} TEXT," +
            "${COLUMN_FULLNAME} TEXT," +
            "${COLUMN_ACCOUNT_NAME} TEXT," +
            "${COLUMN_ACCOUNT_CODE} TEXT," +
            "${COLUMN_BRANCH_NAME} TEXT," +
            "${COLUMN_BRANCH_CODE} TEXT," +
            "${COLUMN_SPOR_NUMBER} TEXT," +
            "${COLUMN_DOCUMENT_NUMBER} TEXT," +
            "${COLUMN_TRANSACTION_DATE} TEXT," +
            "${COLUMN_PICKUP_DATE} TEXT," +
            "${COLUMN_GRAND_TOTAL_W_TAX} DOUBLE," +
            "${COLUMN_GRAND_TOTAL_W_OUT_TAX} DOUBLE," +
            "${COLUMN_IMAGE_COUNT} INTEGER," +
            "${COLUMN_SIGNATURE} INTEGER," +
            "${COLUMN_COMPANY_NAME} INTEGER," +
            "${COLUMN_TIN_NO} INTEGER," +
            "${COLUMN_DATE_UPLOADED} TEXT," +
            "${COLUMN_UPLOAD_STATUS} INTEGER DEFAULT 0)"

    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX " +
            "ON ${TABLE_NAME}(${COLUMN_ONLINE_ID})"
}
