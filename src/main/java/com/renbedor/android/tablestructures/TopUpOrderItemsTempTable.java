/*
 * Defines a scratch table of top-up order lines. Each line holds product id and name, item code
 * and unit, prices and totals with and without tax, the ordered quantity, trade inventory, stock
 * availability and weight, a product group online id, a note, a weekly supply target and the
 * insert time as text.
 */
package com.renbedor.android.tablestructures;

public class TopUpOrderItemsTempTable {
    public final static String TABLE_NAME = "top_up_order_items_temp";

    public final static String COLUMN_PRODUCT_ID = "product_id";
    public final static String COLUMN_PRODUCT_NAME = "product_name";
    public final static String COLUMN_ITEM_CODE = "item_code";
    public final static String COLUMN_UNIT = "unit";
    public final static String COLUMN_PRICE_W_TAX = "price_w_tax";
    public final static String COLUMN_PRICE_W_OUT_TAX = "price_w_out_tax";
    public final static String COLUMN_NO_OF_ORDER = "no_of_order";
    public final static String COLUMN_TRADE_INVENTORY = "trade_inventory";
    public final static String COLUMN_STOCK_AVAILABILITY = "stock_availability";
    /**
     * stock_weight has INTEGER affinity, so a whole value such as 3.0 is stored as 3, while a
     * fractional weight such as 2.5 stays a real number.
     */
    public final static String COLUMN_STOCK_WEIGHT = "stock_weight";
    public final static String COLUMN_PRODUCT_GROUP_ONLINE_ID = "product_group_online_id";

    public final static String COLUMN_TOTAL_W_TAX = "total_w_tax";
    public final static String COLUMN_TOTAL_W_OUT_TAX = "total_w_out_tax";
    public final static String COLUMN_INSERTED_DATETIME = "inserted_datetime";

    public final static String COLUMN_PRODUCT_NOTES = "product_note";

    public final static String COLUMN_WEEKLY_SUPPLY_TARGET = "weekly_supply_target";

    /**
     * IF NOT EXISTS makes running this again harmless, but an existing table keeps its old
     * columns, so a column added to this string is not added on a device that already has the
     * table. No key is declared, so a product can appear in several rows.
     */
    public final static String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS  " + TABLE_NAME +
    "(" +
            COLUMN_PRODUCT_ID + " INTEGER," +
            COLUMN_PRODUCT_NAME + " TEXT," +
            COLUMN_ITEM_CODE +" TEXT," +
            COLUMN_UNIT + " TEXT," +
            COLUMN_PRICE_W_TAX + " DOUBLE," +
            COLUMN_PRICE_W_OUT_TAX + " DOUBLE," +
            COLUMN_NO_OF_ORDER + " DOUBLE," +
            COLUMN_TRADE_INVENTORY+ " DOUBLE," +
            COLUMN_STOCK_AVAILABILITY + " INTEGER," +
            COLUMN_STOCK_WEIGHT + " INTEGER,"+
            COLUMN_PRODUCT_GROUP_ONLINE_ID + " INTEGER," +

            COLUMN_TOTAL_W_TAX + " DOUBLE," +
            COLUMN_TOTAL_W_OUT_TAX + " DOUBLE," +
            COLUMN_INSERTED_DATETIME + " TEXT," +
            COLUMN_PRODUCT_NOTES + " TEXT," +
            COLUMN_WEEKLY_SUPPLY_TARGET + " DOUBLE" +
    ")";
}
