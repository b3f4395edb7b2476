/*
 * Records mixed purchase multiple discounts applied in transactions. Each row holds account,
 * branch, discount, values before and after, a value_from and value_to range, unit, discount value
 * and transaction type, with uploaded defaulting to 0. Only a create statement and an index are
 * defined.
 */
package com.renbedor.android.tablestructures

object MixedPurchaseMultipleDiscountsAppliedTable {
    const val TABLE_NAME = "mixed_purchase_multiple_discounts_applied"
    const val COLUMN_ID = "id"
    const val COLUMN_TRANSACTION_ID = "transaction_id"
    const val COLUMN_UNIQUE_ID = "unique_id"
    const val COLUMN_ACCOUNT_CODE = "account_code"
    const val COLUMN_ACCOUNT_NAME = "account_name"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_BRANCH_NAME = "branch_name"
    const val COLUMN_DISCOUNT_CODE = "discount_code"
    const val COLUMN_DISCOUNT_NAME = "discount_name"
    const val COLUMN_VALUE_BEFORE_DISCOUNT = "value_before_discount"
    const val COLUMN_VALUE_AFTER_DISCOUNT = "value_after_discount"
    /**
     * value_from and value_to are TEXT, so a range test in SQL compares characters: "9" counts as
     * greater than "10" unless the values are cast.
     */
    const val COLUMN_VALUE_FROM = "value_from"
    const val COLUMN_VALUE_TO = "value_to"
    const val COLUMN_UOM = "uom"
    const val COLUMN_DISCOUNT_VALUE = "discount_value"
    const val COLUMN_TRANSACTION_TYPE = "transaction_type"
    const val COLUMN_UPLOADED = "uploaded"

    const val SQL_CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
                "$COLUMN_ID INTEGER PRIMARY KEY," +
                "$COLUMN_TRANSACTION_ID TEXT," +
                "$COLUMN_UNIQUE_ID TEXT," +
                "$COLUMN_ACCOUNT_CODE TEXT," +
                "$COLUMN_ACCOUNT_NAME TEXT," +
                "$COLUMN_BRANCH_CODE TEXT," +
                "$COLUMN_BRANCH_NAME TEXT," +
                "$COLUMN_DISCOUNT_CODE TEXT," +
                "$COLUMN_DISCOUNT_NAME TEXT," +
                "$COLUMN_VALUE_BEFORE_DISCOUNT TEXT," +
                "$COLUMN_VALUE_AFTER_DISCOUNT TEXT," +
                "$COLUMN_VALUE_FROM TEXT," +
                "$COLUMN_VALUE_TO TEXT," +
                "$COLUMN_UOM TEXT," +
                "$COLUMN_DISCOUNT_VALUE TEXT," +
                "$COLUMN_TRANSACTION_TYPE TEXT," +
                "$COLUMN_UPLOADED INTEGER DEFAULT 0)"

    /**
     * A plain, non-unique index on transaction_id, so many rows may belong to one transaction, and
     * lookups by transaction avoid a full scan. Row ids stay unique through the primary key.
     */
    const val CREATE_INDEX = "CREATE INDEX IF NOT EXISTS " +
            "${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_TRANSACTION_ID)"

}
