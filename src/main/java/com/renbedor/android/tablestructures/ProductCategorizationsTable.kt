/*
 * Describes a product categorization table keyed by an integer online_id, with nine TEXT columns
 * that include a validity period. Its three statements create the table, index it and write rows.
 * Both IF NOT EXISTS statements can run on every open, since they leave an existing table or index
 * untouched. The table must be created before the index, which names it.
 */
package com.renbedor.android.tablestructures

internal object ProductCategorizationsTable {
    internal const val TABLE_NAME = "product_categorizations"
    /**
     * The constant is COLUMN_ID, but the column it names is online_id, so raw SQL must use
     * online_id.
     */
    internal const val COLUMN_ID = "online_id"
    internal const val COLUMN_PRODUCT_CODE = "product_code"
    internal const val COLUMN_PRODUCT_NAME = "product_name"
    internal const val COLUMN_TYPE_OF_CATEGORIZATION = "type_of_categorization"
    internal const val COLUMN_DESCRIPTION = "description"
    /**
     * Validity dates are TEXT, so any range query on them compares strings. Such a query only
     * orders correctly if every stored value uses one fixed-width format.
     */
    internal const val COLUMN_VALIDITY_PERIOD_FROM = "validity_period_from"
    internal const val COLUMN_VALIDITY_PERIOD_TO = "validity_period_to"
    internal const val COLUMN_ACCOUNT_CLASSIFICATION_CODE = "account_classification_code"
    internal const val COLUMN_MRSL = "mrsl"
    internal const val COLUMN_NPD = "npd"


    internal const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO " + TABLE_NAME +
            "(" + COLUMN_ID +
            "," + COLUMN_PRODUCT_CODE +
            "," + COLUMN_PRODUCT_NAME +
            "," + COLUMN_TYPE_OF_CATEGORIZATION +
            "," + COLUMN_DESCRIPTION +
            "," + COLUMN_VALIDITY_PERIOD_FROM +
            "," + COLUMN_VALIDITY_PERIOD_TO +
            "," + COLUMN_ACCOUNT_CLASSIFICATION_CODE +
            "," + COLUMN_MRSL +
            "," + COLUMN_NPD +
            ") " +
            "VALUES(?,?,?,?,?,?,?,?,?,?)"

    internal const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_INDEX" +
            " ON " +
            TABLE_NAME + "(" + COLUMN_ID +
            ")"

    internal const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME +
            "(" + COLUMN_ID + " INTEGER PRIMARY KEY" +
            "," + COLUMN_PRODUCT_CODE + " TEXT" +
            "," + COLUMN_PRODUCT_NAME + " TEXT" +
            "," + COLUMN_TYPE_OF_CATEGORIZATION + " TEXT" +
            "," + COLUMN_DESCRIPTION + " TEXT" +
            "," + COLUMN_VALIDITY_PERIOD_FROM + " TEXT" +
            "," + COLUMN_VALIDITY_PERIOD_TO + " TEXT" +
            "," + COLUMN_ACCOUNT_CLASSIFICATION_CODE + " TEXT" +
            "," + COLUMN_MRSL + " TEXT" +
            "," + COLUMN_NPD + " TEXT" +
            ")"
}
