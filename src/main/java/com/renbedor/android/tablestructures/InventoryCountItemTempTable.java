/*
 * Defines the name, column names and create statement for a scratch table of inventory count item
 * rows, with prices and counted quantities stored as DOUBLE and status values as INTEGER. The
 * table has no key or index, so nothing stops duplicate rows for the same item.
 */
package com.renbedor.android.tablestructures;

public class InventoryCountItemTempTable {


    public static final String TABLE_NAME = "inventory_count_items_temp";
    public static final String ID = "id";
    public static final String INVENTORY_COUNT_INF_UNIQUE_ID ="inventory_count_info_unique_id";
    public static final String ONLINE_ID ="online_id";
    public static final String INVENTORY_LOCATION="inventory_location";
    public static final String DATE_SELECTED = "selected_date";
    public static final String PRODUCT_NAME = "product_name";
    public static final String PRODUCT_ITEM_CODE = "product_item_code";
    public static final String UOM = "uom";
    public static final String PRICE_WITH_TAX = "price_with_tax";
    public static final String PRICE_WITHOUT_TAX = "price_without_tax";
    public static final String BEGINNIN_INVENTORY ="beginning_inventory";
    public static final String TRANSFER_IN ="transfer_in";
    public static final String TRANSFER_OUT ="transfer_out";
    public static final String SUGGESTED_ORDER ="suggested_order";
    public static final String STOCK_AVAILABILITY ="stock_availability";
    public static final String STOCK_WEIGHT ="stock_weight";
    public static final String PRODUCT_STATUS ="product_status";
    public static final String IS_ADJUSTMENT ="is_adjustment";
    public static final String COMPANY_ID = "company_id";
    public static final String BEGINNING_INV_ADJUSTMENT = "beginning_inv_adjustment";
    public static final String SUGGESTED_ORDER_ADJUSTMENT = "suggested_order_adjustment";
    public static final String TRANSFER_IN_ADJUSTMENT = "transfer_in_adjustment";
    public static final String TRANSFER_OUT_ADJUSTMENT = "transfer_out_adjustment";
    public static final String UPDATE_SERVER_DATA = "update_server_data";



    /**
     * Values for is_adjustment; the column defaults to 0, so rows inserted without it read as
     * NOT_ADJUSTMENT.
     */
    public static final int ADJUSTMENT = 1;
    public static final int NOT_ADJUSTMENT = 0;
    /**
     * Value -1, distinct from both adjustment flags.
     */
    public static final int NO_DATA_INPUTED = -1;


    /**
     * Creates only the columns named here, so id, company_id, the four adjustment columns and
     * update_server_data are not part of this table, and a statement naming them against it fails
     * with a no such column error.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME+"("+INVENTORY_COUNT_INF_UNIQUE_ID +" INTEGER, "+ONLINE_ID+" INTEGER, "+INVENTORY_LOCATION+" TEXT,"+PRODUCT_NAME+" TEXT, "+PRODUCT_ITEM_CODE+" TEXT, "+UOM+" TEXT, "+
            PRICE_WITH_TAX+" DOUBLE,"+PRICE_WITHOUT_TAX+" DOUBLE, "+BEGINNIN_INVENTORY+" DOUBLE, "+TRANSFER_IN+" DOUBLE, "+TRANSFER_OUT+" DOUBLE, "+SUGGESTED_ORDER+
            " DOUBLE, "+STOCK_AVAILABILITY+" INTEGER,"+STOCK_WEIGHT+" INTEGER,"+PRODUCT_STATUS+" INTEGER,"+DATE_SELECTED+" TEXT,"+IS_ADJUSTMENT+" INTEGER DEFAULT 0"+")";


}
