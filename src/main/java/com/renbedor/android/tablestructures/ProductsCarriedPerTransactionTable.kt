/*
 * Defines a table that links a branch code and a product code to a carried value, keyed by an
 * integer online_id. It declares only creation and index statements, with no insert statement, so
 * writers build their own SQL from these column names.
 */
package com.renbedor.android.tablestructures

internal object ProductsCarriedPerTransactionTable {
    internal const val TABLE_NAME = "products_carried_per_transaction"
    internal const val COLUMN_ONLINE_ID = "online_id"
    internal const val COLUMN_BRANCH_CODE = "branch_code"
    internal const val COLUMN_PRODUCT_CODE = "product_code"
    /**
     * carried is the table's only INTEGER column besides the key.
     */
    internal const val COLUMN_CARRIED = "carried"

    internal const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_INDEX" +
            " ON " +
            TABLE_NAME + "(" + COLUMN_ONLINE_ID +
            ")"

    internal const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME +
            "(" + COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY" +
            "," + COLUMN_BRANCH_CODE + " TEXT" +
            "," + COLUMN_PRODUCT_CODE + " TEXT" +
            "," + COLUMN_CARRIED + " INTEGER" +
            ")"
}
