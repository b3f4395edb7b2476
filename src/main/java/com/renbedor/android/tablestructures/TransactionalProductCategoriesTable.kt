/*
 * Stores product-to-transaction-category rows with a validity date range, created by
 * SQL_CREATE_TABLE and CREATE_UNIQUE_INDEX and written through INSERT_QUERY, which replaces rows
 * by online_id.
 */
package com.renbedor.android.tablestructures

object TransactionalProductCategoriesTable {

    const val TABLE_NAME = "transactional_product_categories"
    const val COLUMN_ONLINE_ID = "online_id"
    const val COLUMN_PRODUCT_CODE = "product_code"
    const val COLUMN_PRODUCT_NAME = "product_name"
    const val COLUMN_TRANSACTION_CATEGORY_TYPE = "transaction_category_type"
    const val COLUMN_DATE_VALIDITY_FROM = "date_validity_from"
    const val COLUMN_DATE_VALIDITY_TO = "date_validity_to"

    /**
     * online_id is a plain INTEGER, not the primary key, so each row also gets a hidden rowid;
     * uniqueness of online_id comes only from CREATE_UNIQUE_INDEX.
     */
    const val SQL_CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
        "$COLUMN_ONLINE_ID INTEGER," +
        "$COLUMN_PRODUCT_CODE TEXT," +
        "$COLUMN_PRODUCT_NAME TEXT," +
        "$COLUMN_TRANSACTION_CATEGORY_TYPE TEXT," +
        "$COLUMN_DATE_VALIDITY_FROM TEXT," +
        "$COLUMN_DATE_VALIDITY_TO TEXT" +
        ")"

    // Unique index on online_id
    const val CREATE_UNIQUE_INDEX =
        "CREATE UNIQUE INDEX IF NOT EXISTS transactional_product_categories_INDEX " +
        "ON $TABLE_NAME($COLUMN_ONLINE_ID)"

    /**
     * REPLACE acts only on a uniqueness conflict, so CREATE_UNIQUE_INDEX must exist before this
     * runs: with it, inserting online_id 7 twice leaves one row with the second values; without
     * it, both rows stay. Bind the six values in the listed column order.
     */
    const val INSERT_QUERY =
        "INSERT OR REPLACE INTO $TABLE_NAME " +
        "($COLUMN_ONLINE_ID,$COLUMN_PRODUCT_CODE,$COLUMN_PRODUCT_NAME," +
        "$COLUMN_TRANSACTION_CATEGORY_TYPE,$COLUMN_DATE_VALIDITY_FROM," +
        "$COLUMN_DATE_VALIDITY_TO) " +
        "VALUES (?,?,?,?,?,?)"
}
