/*
 * Defines the table of expiry dates and quantities recorded per product for an inventory count.
 * Rows link to the count by inventory_count_info_unique_id and carry an upload flag. The create,
 * index and insert statements are built from these column names.
 */
package com.renbedor.android.tablestructures;

public class InventoryCountProductExpiryTable {


    public static final String TABLE_NAME = "product_date_expirations";
    public static final String ID = "id";
    public static final String INVENTORY_COUNT_INF_UNIQUE_ID = "inventory_count_info_unique_id";
    public static final String PRODUCT_NAME = "product_name";
    public static final String PRODUCT_ITEM_CODE = "item_code";
    public static final String PRODUCT_UOM = "uom";
    public static final String DATE_EXPIRATION = "expiration_date";
    public static final String DATE_SELECTED = "selected_date";
    public static final String QUANTITY = "quantity";
    public static final String COMPANY_ID = "company_id";
    public static final String IS_UPLOADED = "is_uploaded";

    /**
     * Values for is_uploaded, which has no default in the create statement.
     */
    public static final int NOT_UPLOADED=0;
    public static final int UPLOADED=1;

    /**
     * Binds eight values in the listed order. The only unique constraints are on id, which is
     * assigned automatically, so REPLACE never finds a clash and each call adds a row: running it
     * twice with the same values leaves two rows. is_uploaded is not set and stays NULL.
     */
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO "+TABLE_NAME+
            "("+INVENTORY_COUNT_INF_UNIQUE_ID+","+PRODUCT_NAME+","+PRODUCT_ITEM_CODE+","+PRODUCT_UOM+","+
            DATE_EXPIRATION +","+DATE_SELECTED+","+QUANTITY+","+COMPANY_ID +") VALUES (?,?,?,?,?,?,?,?)";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + " "+TABLE_NAME+"("+ID+ " INTEGER PRIMARY KEY AUTOINCREMENT,"+
            INVENTORY_COUNT_INF_UNIQUE_ID+" TEXT,"+PRODUCT_NAME+" TEXT,"+PRODUCT_ITEM_CODE+" TEXT,"+PRODUCT_UOM+" TEXT,"+
            DATE_EXPIRATION +" TEXT,"+DATE_SELECTED+" TEXT,"+QUANTITY+" DOUBLE,"+COMPANY_ID +" TEXT,"+IS_UPLOADED+" INTEGER"+ ")";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + ID + ")";
}
