/*
 * Defines the van_account_transaction_missed_items table, whose rows carry a product item code, a
 * unit of measure and a missed_opportunity amount, linked to a visit and a transaction through
 * text ids.
 */
package com.renbedor.android.tablestructures

object VanAccountTransactionMissedItems {

    const val TABLE_NAME = "van_account_transaction_missed_items"

    /**
     * id is an AUTOINCREMENT primary key, so SQLite assigns it and does not reuse the ids of
     * deleted rows.
     */
    const val COLUMN_ID = "id"
    const val COLUMN_PRODUCT_ITEM_CODE = "product_item_code"
    const val COLUMN_UOM = "uom"
    /**
     * Stored as REAL, so fractional amounts are kept.
     */
    const val COLUMN_MISSED_OPPORTUNITY = "missed_opportunity"
    const val COLUMN_VISIT_ID = "visit_id"
    const val COLUMN_TRANSACTION_DATE = "transaction_date"
    const val COLUMN_TRANSACTION_ID = "transaction_id"

    // SQL create table statement
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
            "$COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "$COLUMN_PRODUCT_ITEM_CODE TEXT, " +
            "$COLUMN_UOM TEXT, " +
            "$COLUMN_MISSED_OPPORTUNITY REAL, " +
            "$COLUMN_VISIT_ID TEXT, " +
            "$COLUMN_TRANSACTION_DATE TEXT, " +
            "$COLUMN_TRANSACTION_ID TEXT)"

}
