/*
 * Records each mixed discount applied in a transaction: account, branch, discount code and name,
 * values before and after, the quantity condition with its operator and unit, the discount value
 * and the transaction type. The uploaded flag starts at 0. Only a create statement and a unique
 * index on id are given.
 */
package com.renbedor.android.tablestructures

object MixedDiscountsAppliedTable {
    const val TABLE_NAME = "mixed_discounts_applied"
    const val COLUMN_ID = "id"
    const val COLUMN_TRANSACTION_ID = "transaction_id"
    /**
     * unique_id is TEXT and separate from the integer id. mixed_product_discounts_applied has a
     * column named after it, but no foreign key links the two tables.
     */
    const val COLUMN_UNIQUE_ID = "unique_id"
    const val COLUMN_ACCOUNT_CODE = "account_code"
    const val COLUMN_ACCOUNT_NAME = "account_name"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_BRANCH_NAME = "branch_name"
    const val COLUMN_DISCOUNT_CODE = "discount_code"
    const val COLUMN_DISCOUNT_NAME = "discount_name"
    /**
     * Value columns are TEXT, so SQL ordering compares characters: "1000" sorts before "250"
     * unless the value is cast.
     */
    const val COLUMN_VALUE_BEFORE_DISCOUNT = "value_before_discount"
    const val COLUMN_VALUE_AFTER_DISCOUNT = "value_after_discount"
    const val COLUMN_CONDITION_QUANTITY = "condition_quantity"
    const val COLUMN_CONDITIONAL_OPERATOR = "conditional_operator"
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
                "$COLUMN_CONDITION_QUANTITY TEXT," +
                "$COLUMN_CONDITIONAL_OPERATOR TEXT," +
                "$COLUMN_UOM TEXT," +
                "$COLUMN_DISCOUNT_VALUE TEXT," +
                "$COLUMN_TRANSACTION_TYPE TEXT," +
                "$COLUMN_UPLOADED INTEGER DEFAULT 0)"

    const val CREATE_UNIQUE_INDEX =
        "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"

}
