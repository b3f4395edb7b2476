/*
 * Defines a scratch table of expiry dates and quantities per product, linked to a count only by
 * inventory_count_info_unique_id stored as TEXT. It has no id, index or upload flag, so the same
 * entry can appear more than once and rows are found only by their column values.
 */
package com.renbedor.android.tablestructures;

public class InventoryCountProductExpiryTempTable {

    public static final String TABLE_NAME = "product_date_expirations_temp";

    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_PRODUCT_ITEM_CODE = "item_code";
    public static final String COLUMN_PRODUCT_UOM = "uom";
    public static final String COLUMN_DATE_EXPIRATION = "expiration_date";
    public static final String COLUMN_DATE_SELECTED = "selected_date";
    public static final String COLUMN_QUANTITY = "quantity";
    public static final String INVENTORY_COUNT_INF_UNIQUE_ID = "inventory_count_info_unique_id";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+ INVENTORY_COUNT_INF_UNIQUE_ID+" TEXT,"+COLUMN_PRODUCT_NAME+" TEXT,"+COLUMN_PRODUCT_ITEM_CODE+" TEXT,"+COLUMN_PRODUCT_UOM+" TEXT,"+
            COLUMN_DATE_EXPIRATION +" TEXT,"+COLUMN_DATE_SELECTED+" TEXT,"+COLUMN_QUANTITY+" DOUBLE"+ ")";

}
