/*
 * Defines a scratch table of manufacture dates and quantities per product, linked to a count only
 * by inventory_count_info_unique_id stored as TEXT. It has no id, index or upload flag, so
 * duplicate entries can build up.
 */
package com.renbedor.android.tablestructures;

public class InventoryCountProductManufacturedDateTempTable {

    public static final String TABLE_NAME = "product_date_manufactured_temp";

    public static final String PRODUCT_NAME = "product_name";
    public static final String PRODUCT_ITEM_CODE = "item_code";
    public static final String PRODUCT_UOM = "uom";
    public static final String MANUFACTURED_DATE = "manufactured_date";
    public static final String DATE_SELECTED = "selected_date";
    public static final String QUANTITY = "quantity";
    public static final String INVENTORY_COUNT_INF_UNIQUE_ID = "inventory_count_info_unique_id";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + " "+TABLE_NAME+"("+INVENTORY_COUNT_INF_UNIQUE_ID +" TEXT,"+PRODUCT_NAME+" TEXT,"+PRODUCT_ITEM_CODE+" TEXT,"+PRODUCT_UOM+" TEXT,"+
            MANUFACTURED_DATE +" TEXT,"+DATE_SELECTED+" TEXT,"+QUANTITY+" DOUBLE"+ ")";

}
