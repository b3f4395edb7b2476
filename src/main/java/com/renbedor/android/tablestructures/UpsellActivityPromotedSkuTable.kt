/*
 * Stores the promoted products of an upsell activity, laid out like UpsellActivityNewSkuTable but
 * with promoted_product_id in place of new_product_id, and written through SQL_INSERT_OR_REPLACE.
 */
package com.renbedor.android.tablestructures

object UpsellActivityPromotedSkuTable {
    
    const val TABLE_NAME = "upsell_activity_promoted_skus"
    
    // Columns
    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_ACTIVITY_UNIQUE_ID = "upsell_activity_unique_id"
    const val COLUMN_PROMOTED_PRODUCT_ID = "promoted_product_id"
    const val COLUMN_PRODUCT_NAME = "product_name"
    const val COLUMN_PRODUCT_CODE = "product_code"
    
    // SQL Queries
    const val SQL_CREATE_TABLE = """
        CREATE TABLE IF NOT EXISTS $TABLE_NAME (
            $COLUMN_ONLINE_ID INTEGER PRIMARY KEY,
            $COLUMN_ACTIVITY_UNIQUE_ID TEXT,
            $COLUMN_PROMOTED_PRODUCT_ID TEXT,
            $COLUMN_PRODUCT_NAME TEXT,
            $COLUMN_PRODUCT_CODE TEXT
        )
    """
    
    /**
     * The constant COLUMN_ACTIVITY_UNIQUE_ID stores upsell_activity_unique_id; an insert with an
     * existing id replaces the whole row with the five bound values.
     */
    const val SQL_INSERT_OR_REPLACE = """
        INSERT OR REPLACE INTO $TABLE_NAME (
            $COLUMN_ONLINE_ID,
            $COLUMN_ACTIVITY_UNIQUE_ID,
            $COLUMN_PROMOTED_PRODUCT_ID,
            $COLUMN_PRODUCT_NAME,
            $COLUMN_PRODUCT_CODE
        ) VALUES (?, ?, ?, ?, ?)
    """
}
