/*
 * Defines the table and a lookup index for per-product quantity rows of applied mixed purchase
 * discounts, each tied to a transaction id and carrying an uploaded flag.
 */
package com.renbedor.android.tablestructures

object MixedPurchaseMultipleProductDiscountsAppliedTable {
    const val TABLE_NAME = "mixed_purchase_multiple_product_discounts_applied"
    const val COLUMN_ID = "id"
    const val COLUMN_TRANSACTION_ID = "transaction_id"
    const val COLUMN_MIXED_PURCHASE_MULTIPLE_DISCOUNTS_APPLIED_UNIQUE_ID = "mixed_purchase_multiple_discount_applied_unique_id"
    const val COLUMN_PRODUCT_CODE = "product_code"
    const val COLUMN_QUANTITY = "quantity"
    const val COLUMN_UPLOADED = "uploaded"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ID INTEGER PRIMARY KEY," +
            "$COLUMN_TRANSACTION_ID TEXT," +
            "$COLUMN_MIXED_PURCHASE_MULTIPLE_DISCOUNTS_APPLIED_UNIQUE_ID TEXT," +
            "$COLUMN_PRODUCT_CODE TEXT," +
            "$COLUMN_QUANTITY TEXT," +
            "$COLUMN_UPLOADED INTEGER DEFAULT 0)"

    /**
     * A plain, non-unique index on transaction_id, so many rows may share one transaction and
     * lookups by it avoid a full scan.
     */
    const val CREATE_INDEX =
        "CREATE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME(${COLUMN_TRANSACTION_ID})"
}
