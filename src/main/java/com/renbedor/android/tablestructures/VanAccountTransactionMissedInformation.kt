/*
 * Names the van_account_transaction_missed_informations table and its columns, and gives the SQL
 * that creates it. The object holds no insert statement or index.
 */
package com.renbedor.android.tablestructures

object VanAccountTransactionMissedInformation {

    const val TABLE_NAME = "van_account_transaction_missed_informations"

    const val COLUMN_TRANSACTION_ID = "transaction_id"
    const val COLUMN_TRANSACTION_DATE = "transaction_date"
    const val COLUMN_ACCOUNT_CODE = "account_code"
    const val COLUMN_ACCOUNT_NAME = "account_name"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_BRANCH_NAME = "branch_name"
    const val COLUMN_USERNAME = "username"
    const val COLUMN_VISIT_ID = "visit_id"
    const val COLUMN_COMPANY_ID = "company_id"
    /**
     * uploaded is an integer flag that starts at 0 when a row is inserted without it. The table
     * has no primary key or unique index, so duplicate rows are kept as written.
     */
    const val COLUMN_UPLOADED = "uploaded"

    // SQL create table statement
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ACCOUNT_NAME TEXT, " +
            "$COLUMN_ACCOUNT_CODE TEXT, " +
            "$COLUMN_BRANCH_CODE TEXT, " +
            "$COLUMN_BRANCH_NAME TEXT, " +
            "$COLUMN_USERNAME TEXT, " +
            "$COLUMN_TRANSACTION_ID TEXT, " +
            "$COLUMN_TRANSACTION_DATE TEXT, " +
            "$COLUMN_VISIT_ID TEXT, " +
            "$COLUMN_COMPANY_ID TEXT, " +
            "$COLUMN_UPLOADED INTEGER DEFAULT 0" +
            ")"

}
