package com.renbedor.android.tablestructures

/**
 * Table structure for temporarily caching upsell product codes.
 * This table stores product_code, order_quantity, uom, and activity_type.
 */
object UpsellTempTable {
    const val TABLE_NAME = "upsell_temp"

    const val COLUMN_PRODUCT_CODE = "product_code"
    /**
     * This names the order_quantity column, which is stored as TEXT.
     */
    const val COLUMN_ORDER = "order_quantity"
    const val COLUMN_UOM = "uom"
    const val COLUMN_ACTIVITY_TYPE = "activity_type"

    // SQL create table statement
    const val SQL_CREATE_TABLE = """
        CREATE TABLE IF NOT EXISTS $TABLE_NAME (
            $COLUMN_PRODUCT_CODE TEXT,
            $COLUMN_ORDER TEXT,
            $COLUMN_UOM TEXT,
            $COLUMN_ACTIVITY_TYPE TEXT
        )
    """

    // SQL create unique index on product_code and uom to prevent duplicates
    const val CREATE_UNIQUE_INDEX = """
        CREATE UNIQUE INDEX IF NOT EXISTS upsell_temp_product_code_uom_unique 
        ON $TABLE_NAME($COLUMN_PRODUCT_CODE, $COLUMN_UOM)
    """
}
