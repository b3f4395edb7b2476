/*
 * Records each application of a new account discount to a transaction. A row holds the account,
 * branch and classification, the discount code, the value before and after the discount, the
 * discount amount, the transaction type and an upload marker.
 */
package com.renbedor.android.tablestructures

object NewAccountDiscountAppliedTable {
    const val TABLE_NAME = "new_account_discount_applied"
    const val COLUMN_ID = "id"
    const val COLUMN_TRANSACTION_ID = "transaction_id"
    const val COLUMN_ACCOUNT_CODE = "account_code"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_ACCOUNT_CLASSIFICATION_CODE = "account_classification_code"
    const val COLUMN_DISCOUNT_CODE = "discount_code"
    const val COLUMN_VALUE_BEFORE_DISCOUNT = "value_before_discount"
    const val COLUMN_VALUE_AFTER_DISCOUNT = "value_after_discount"
    const val COLUMN_DISCOUNT_VALUE = "discount_value"
    const val COLUMN_TRANSACTION_TYPE = "transaction_type"
    const val COLUMN_UPLOAD = "upload"

    /**
     * The money values are TEXT, so sums need a cast and comparisons are done by string. upload is
     * also TEXT, unlike the INTEGER upload flags of other tables, so filters on it must match its
     * stored text form.
     */
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ID INTEGER PRIMARY KEY," +
            "$COLUMN_TRANSACTION_ID TEXT," +
            "$COLUMN_ACCOUNT_CODE TEXT," +
            "$COLUMN_BRANCH_CODE TEXT," +
            "$COLUMN_ACCOUNT_CLASSIFICATION_CODE TEXT," +
            "$COLUMN_DISCOUNT_CODE TEXT," +
            "$COLUMN_VALUE_BEFORE_DISCOUNT TEXT," +
            "$COLUMN_VALUE_AFTER_DISCOUNT TEXT," +
            "$COLUMN_DISCOUNT_VALUE TEXT," +
            "$COLUMN_TRANSACTION_TYPE TEXT," +
            "$COLUMN_UPLOAD TEXT)"

    const val CREATE_UNIQUE_INDEX =
        "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
}
