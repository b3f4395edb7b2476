/*
 * Defines the header table of a suggested order: transaction and visit identifiers, subtotals with
 * and without tax, account, branch, customer and contact details, notes, an image count and upload
 * state. column_id is the integer key, and CREATE_UNIQUE_INDEX adds a unique index on it.
 */
package com.renbedor.android.tablestructures

object SuggestedOrderTransactionDetailsTable {

    const val TABLE_NAME ="suggested_order_transaction_details"
    const val COLUMN_ID ="column_id"
    const val COLUMN_TRANSACTION_ID = "transaction_id"
    const val COLUMN_VISIT_NUMBER = "visit_number"
    const val COLUMN_SUB_W_TAX_TOTAL ="sub_w_tax_total"
    const val COLUMN_SUB_W_OUT_TAX_TOTAL ="sub_w_out_tax_total"
    const val COLUMN_ACCOUNT_CODE ="account_code"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_CUSTOMER_NAME ="customer_name"
    const val COLUMN_CONTACT_DETAIL ="contact_detail"
    const val COLUMN_NOTES ="notes"
    const val COLUMN_TIMESTAMP ="timestamp"
    const val COLUMN_IMAGE_COUNT ="image_count"
    const val COLUMN_DATE_UPLOADED ="date_uploaded"
    const val COLUMN_UPLOAD_STATUS ="upload_status"
    

    /**
     * Unlike most create statements in these table objects, this one has no IF NOT EXISTS, so
     * running it on a database that already holds the table throws; it must run only when the
     * table is absent. upload_status is 0 when an insert omits it, and timestamp and date_uploaded
     * are TEXT, so their format is whatever the writer stores.
     */
    const val SQL_CREATE_TABLE =
            "CREATE TABLE $TABLE_NAME"+
            "($COLUMN_ID INTEGER PRIMARY KEY"+
            ",$COLUMN_TRANSACTION_ID TEXT"+
            ",$COLUMN_VISIT_NUMBER TEXT"+
            ",$COLUMN_SUB_W_TAX_TOTAL DOUBLE"+
            ",$COLUMN_SUB_W_OUT_TAX_TOTAL DOUBLE"+
            ",$COLUMN_ACCOUNT_CODE TEXT"+
            ",$COLUMN_BRANCH_CODE TEXT"+
            ",$COLUMN_CUSTOMER_NAME TEXT"+
            ",$COLUMN_CONTACT_DETAIL TEXT"+
            ",$COLUMN_NOTES TEXT"+
            ",$COLUMN_TIMESTAMP TEXT"+
            ",$COLUMN_IMAGE_COUNT INTEGER"+
            ",$COLUMN_DATE_UPLOADED TEXT"+
            ", $COLUMN_UPLOAD_STATUS INTEGER"+
            " DEFAULT 0"+
            ")"

    /**
     * column_id is the primary key, so this index repeats its uniqueness rule; IF NOT EXISTS makes
     * this statement safe to repeat, unlike SQL_CREATE_TABLE above.
     */
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS suggested_order_transaction_details_INDEX ON $TABLE_NAME($COLUMN_ID)"
}
