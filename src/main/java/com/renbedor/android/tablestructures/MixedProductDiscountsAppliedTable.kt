/*
 * Stores the product codes and quantities under each applied mixed discount, keyed by transaction
 * id and the applied discount's unique id. The uploaded flag starts at 0.
 */
package com.renbedor.android.tablestructures

object MixedProductDiscountsAppliedTable {
    const val TABLE_NAME = "mixed_product_discounts_applied"
    const val COLUMN_ID = "id"
    const val COLUMN_TRANSACTION_ID = "transaction_id"
    /**
     * Holds TEXT matching unique_id in mixed_discounts_applied. No foreign key is declared, so
     * deleting that parent row leaves these rows in place.
     */
    const val COLUMN_MIXED_DISCOUNTS_APPLIED_UNIQUE_ID = "mixed_discounts_applied_unique_id"
    const val COLUMN_PRODUCT_CODE = "product_code"
    const val COLUMN_QUANTITY = "quantity"
    const val COLUMN_UPLOADED = "uploaded"

    const val SQL_CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
                "$COLUMN_ID INTEGER PRIMARY KEY," +
                "$COLUMN_TRANSACTION_ID TEXT," +
                "$COLUMN_MIXED_DISCOUNTS_APPLIED_UNIQUE_ID TEXT," +
                "$COLUMN_PRODUCT_CODE TEXT," +
                "$COLUMN_QUANTITY TEXT," +
                "$COLUMN_UPLOADED INTEGER DEFAULT 0)"

    const val CREATE_UNIQUE_INDEX =
        "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"

}
