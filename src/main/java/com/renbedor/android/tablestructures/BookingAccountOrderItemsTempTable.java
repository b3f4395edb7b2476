/*
 * Lays out a SQLite table of order item lines with no id, no system_id and no key of any kind, so
 * rows are not tied to an order and may repeat. The create statement lacks IF NOT EXISTS and
 * throws if the table exists.
 */
package com.renbedor.android.tablestructures;

@SuppressWarnings("HardCodedStringLiteral")
public class BookingAccountOrderItemsTempTable {
    public static final String TABLE_NAME = "booking_account_order_items_temp";
    public static final String COLUMN_PRODUCT_ID = "product_id";
    public static final String COLUMN_PRODUCT_NAME = "product_name";
    public static final String COLUMN_ITEM_CODE = "item_code";
    public static final String COLUMN_UNIT = "unit";
    /**
     * Several stored names differ from booking_account_order_items: price_w_tax versus w_tax,
     * price_w_out_tax versus w_out_tax, total_w_tax versus sub_w_tax, total_w_out_tax versus
     * sub_w_out_tax, and company_code versus company_id. Moving rows between the two tables
     * therefore needs an explicit column mapping, not a shared column list.
     */
    public static final String COLUMN_PRICE_W_TAX = "price_w_tax";
    public static final String COLUMN_PRICE_W_OUT_TAX = "price_w_out_tax";
    public static final String COLUMN_NO_OF_ORDER = "no_of_order";
    public static final String COLUMN_TRADE_INVENTORY = "trade_inventory";
    public static final String COLUMN_STOCK_AVAILABILITY = "stock_availability";
    public static final String COLUMN_STOCK_WEIGHT = "stock_weight";
    public static final String COLUMN_PRODUCT_GROUP_ONLINE_ID = "product_group_online_id";
    public static final String COLUMN_TOTAL_W_TAX = "total_w_tax";
    public static final String COLUMN_TOTAL_W_OUT_TAX = "total_w_out_tax";
    public static final String COLUMN_INSERTED_DATETIME = "inserted_datetime";
    public static final String COLUMN_COMPANY_CODE = "company_code";
    public static final String COLUMN_PRODUCT_NOTES = "product_note";
    public static final String COLUMN_CONVERSION_VALUE = "conversion_value";
    public static final String COLUMN_PROMO_AUTHORIZATION_NUMBER = "promo_authorization_number";

    /**
     * Unlike the main items table, this layout also has no suggested_order column.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+"("+
            COLUMN_PRODUCT_ID + " INTEGER,"+
            COLUMN_PRODUCT_NAME + " TEXT,"+
            COLUMN_ITEM_CODE + " TEXT,"+
            COLUMN_UNIT + " TEXT,"+
            COLUMN_PRICE_W_TAX+" DOUBLE,"+
            COLUMN_PRICE_W_OUT_TAX+" DOUBLE,"+
            COLUMN_NO_OF_ORDER+" DOUBLE,"+
            COLUMN_TRADE_INVENTORY+" DOUBLE,"+
            COLUMN_STOCK_AVAILABILITY+" INTEGER,"+
            COLUMN_STOCK_WEIGHT + " INTEGER,"+
            COLUMN_PRODUCT_GROUP_ONLINE_ID + " INTEGER,"+
            COLUMN_TOTAL_W_TAX + " DOUBLE,"+
            COLUMN_TOTAL_W_OUT_TAX + " DOUBLE,"+
            COLUMN_INSERTED_DATETIME + " TEXT,"+
            COLUMN_COMPANY_CODE+ " TEXT,"+
            COLUMN_PRODUCT_NOTES + " TEXT,"+
            COLUMN_CONVERSION_VALUE + " DOUBLE,"+
            COLUMN_PROMO_AUTHORIZATION_NUMBER + " TEXT"+ ")";
}
