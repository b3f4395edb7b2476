/*
 * Defines the SQLite table of discounts applied to transactions. Each row records account and
 * branch, discount code, values before and after the discount, sequence number, unit, quantity
 * condition, discount value, transaction type, a multiplier and an uploaded flag. Only create and
 * index SQL are declared.
 */
package com.renbedor.android.tablestructures

object DiscountsCashAppliedTable {
    const val TABLE_NAME = "discounts_cash_applied"
    const val COLUMN_ID = "id"
    const val COLUMN_TRANSACTION_ID = "transaction_id"
    const val COLUMN_ACCOUNT_CODE = "account_code"
    const val COLUMN_ACCOUNT_NAME = "account_name"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_BRANCH_NAME = "branch_name"
    const val COLUMN_DISCOUNT_CODE = "discount_code"
    const val COLUMN_VALUE_BEFORE_DISCOUNT = "value_before_discount"
    const val COLUMN_VALUE_AFTER_DISCOUNT = "value_after_discount"
    const val COLUMN_SEQUENCE_NUMBER = "sequence_number"
    const val COLUMN_UOM = "uom"
    const val COLUMN_QUANTITY_CONDITION = "quantity_condition"
    const val COLUMN_DISCOUNT_VALUE = "discount_value"
    const val COLUMN_UPLOADED = "uploaded"
    const val COLUMN_TRANSACTION_TYPE = "transaction_type"
    const val COLUMN_DISCOUNT_MULTIPLIER = "discount_multiplier"

    /**
     * In this raw string, line breaks and indentation reach SQLite as whitespace. The value and
     * quantity columns are REAL, so fractional amounts are kept. uploaded and discount_multiplier
     * are INTEGER and default to 0 for rows inserted without them.
     */
    const val SQL_CREATE_TABLE = """
        CREATE TABLE IF NOT EXISTS $TABLE_NAME(
            $COLUMN_ID INTEGER PRIMARY KEY,
            $COLUMN_TRANSACTION_ID TEXT,
            $COLUMN_ACCOUNT_CODE TEXT,
            $COLUMN_ACCOUNT_NAME TEXT,
            $COLUMN_BRANCH_CODE TEXT,
            $COLUMN_BRANCH_NAME TEXT,
            $COLUMN_DISCOUNT_CODE TEXT,
            $COLUMN_VALUE_BEFORE_DISCOUNT REAL,
            $COLUMN_VALUE_AFTER_DISCOUNT REAL,
            $COLUMN_SEQUENCE_NUMBER INTEGER,
            $COLUMN_UOM TEXT,
            $COLUMN_QUANTITY_CONDITION REAL,
            $COLUMN_DISCOUNT_VALUE REAL,
            $COLUMN_UPLOADED INTEGER DEFAULT 0,
            $COLUMN_TRANSACTION_TYPE TEXT,
            $COLUMN_DISCOUNT_MULTIPLIER INTEGER DEFAULT 0
        )
    """

    /**
     * The index is named discounts_cash_applied_INDEX, built from the table name. IF NOT EXISTS
     * makes a repeat run do nothing.
     */
    const val CREATE_UNIQUE_INDEX = """CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"""
}
