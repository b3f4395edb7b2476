/*
 * Stores products tagged as new, with the date each was tagged, using raw-string SQL for the
 * table, a product_code index and the upsert.
 */
package com.renbedor.android.tablestructures

object NewProductsTable {
    const val TABLE_NAME = "new_products"
    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_PRODUCT_ID = "product_id"
    const val COLUMN_PRODUCT_NAME = "product_name"
    const val COLUMN_PRODUCT_CODE = "product_code"
    const val COLUMN_DATE_TAGGED = "date_tagged"

    const val SQL_CREATE_TABLE = """
        CREATE TABLE IF NOT EXISTS $TABLE_NAME (
            $COLUMN_ONLINE_ID INTEGER PRIMARY KEY,
            $COLUMN_PRODUCT_ID TEXT,
            $COLUMN_PRODUCT_NAME TEXT,
            $COLUMN_PRODUCT_CODE TEXT,
            $COLUMN_DATE_TAGGED TEXT
        )
    """

    /**
     * The resulting index name is idx_new_products_product_code. It is a plain index, so one
     * product code may appear under several ids.
     */
    const val SQL_CREATE_INDEX = """
        CREATE INDEX IF NOT EXISTS idx_${TABLE_NAME}_product_code
        ON $TABLE_NAME ($COLUMN_PRODUCT_CODE)
    """

    /**
     * Rows are replaced only when the id matches.
     */
    const val SQL_INSERT_OR_REPLACE = """
        INSERT OR REPLACE INTO $TABLE_NAME (
            $COLUMN_ONLINE_ID,
            $COLUMN_PRODUCT_ID,
            $COLUMN_PRODUCT_NAME,
            $COLUMN_PRODUCT_CODE,
            $COLUMN_DATE_TAGGED
        ) VALUES (?, ?, ?, ?, ?)
    """
}
