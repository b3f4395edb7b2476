/*
 * Defines a SQLite table of order item lines for assigning to a van, keyed by online id. Each line
 * holds ids for the system, client account, branch and product, item details and three sales
 * averages stored as TEXT. It also holds unit prices and subtotals with and without tax, order and
 * suggested quantities, trade inventory, stock fields, distribution, availability, company id and
 * a picked text. Rows are written through INSERT_SQL, whose column order matches the create
 * statement.
 */
package com.renbedor.android.tablestructures;

public class BaofAssignToVanOrderItemsTable {
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_SYSTEM_ID ="system_id";
    public static final String COLUMN_CLIENT_ACCOUNT_ID ="client_account_id";
    public static final String COLUMN_BRANCH_ID ="branch_id";
    public static final String COLUMN_ITEM_CODE = "item_code";
    public static final String COLUMN_PRODUCT_NAME ="product_name";
    public static final String COLUMN_PRODUCT_ID ="product_id";
    /**
     * These declarations are not in table order. The table and the insert put past_three_sales_ave
     * before past_month_sales_ave, and no_of_order before suggested_order, so bind by the insert
     * list, not by the order here.
     */
    public static final String COLUMN_PAST_SIX_SALES_AVE ="past_six_sales_ave";
    public static final String COLUMN_PAST_MONTH_SALES_AVE = "past_month_sales_ave";
    public static final String COLUMN_PAST_THREE_SALES_AVE ="past_three_sales_ave";
    public static final String COLUMN_UNIT= "unit";
    public static final String COLUMN_W_TAX= "w_tax";
    public static final String COLUMN_W_OUT_TAX = "w_out_tax";
    public static final String COLUMN_SUGGESTED_ORDER ="suggested_order";
    public static final String COLUMN_NO_OF_ORDER ="no_of_order";
    public static final String COLUMN_SUB_W_TAX ="sub_w_tax";
    public static final String COLUMN_SUB_W_OUT_TAX ="sub_w_out_tax";
    public static final String COLUMN_STOCK_WEIGHT ="stock_weight";
    public static final String COLUMN_STOCK_AVAILABILITY ="stock_availability";
    public static final String COLUMN_TRADE_INVENTORY = "trade_inventory";
    public static final String COLUMN_SA_SW = "sa_sw";
    public static final String COLUMN_DISTRIBUTION = "distribution";
    public static final String COLUMN_AVAILABILITY = "availability";
    public static final String COLUMN_COMPANY_ID = "company_id";
    public static final String COLUMN_PICKED = "picked";
    public static final String TABLE_NAME = "baof_assign_to_van_order_items";
    /**
     * There is no separate unique index here, so online_id as INTEGER PRIMARY KEY is the only
     * uniqueness rule and the conflict target for OR REPLACE. stock_availability and stock_weight
     * are INTEGER in this table.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME + " (" +
            COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY, " +
            COLUMN_SYSTEM_ID + " TEXT,"+
            COLUMN_CLIENT_ACCOUNT_ID + " INTEGER," +
            COLUMN_BRANCH_ID + " INTEGER," +
            COLUMN_ITEM_CODE + " TEXT,"+
            COLUMN_PRODUCT_NAME + " TEXT,"+
            COLUMN_PRODUCT_ID + " INTEGER," +
            COLUMN_PAST_SIX_SALES_AVE + " TEXT," +
            COLUMN_PAST_THREE_SALES_AVE + " TEXT," +
            COLUMN_PAST_MONTH_SALES_AVE + " TEXT," +
            COLUMN_UNIT + " TEXT,"+
            COLUMN_W_TAX + " DOUBLE," +
            COLUMN_W_OUT_TAX + " DOUBLE,"+
            COLUMN_NO_OF_ORDER + " DOUBLE,"+
            COLUMN_SUGGESTED_ORDER + " DOUBLE,"+
            COLUMN_SUB_W_TAX + " DOUBLE,"+
            COLUMN_SUB_W_OUT_TAX + " DOUBLE,"+
            COLUMN_SA_SW +" INTEGER,"+
            COLUMN_DISTRIBUTION + " TEXT,"+
            COLUMN_AVAILABILITY + " TEXT,"+
            COLUMN_TRADE_INVENTORY + " DOUBLE,"+
            COLUMN_STOCK_AVAILABILITY+ " INTEGER,"+
            COLUMN_STOCK_WEIGHT + " INTEGER,"+
            COLUMN_COMPANY_ID + " TEXT,"+
            COLUMN_PICKED+" TEXT)";

    /**
     * Twenty-five columns take twenty-five ? placeholders, bound 1-based in list order from 1
     * online_id and 2 system_id up to 25 picked. For example, sa_sw is 18 and trade_inventory is
     * 21. A row with an existing online_id is deleted and replaced whole, so any placeholder left
     * unbound stores NULL rather than keeping the old value.
     */
    public static  final String INSERT_SQL = "INSERT OR REPLACE INTO "
            +TABLE_NAME+ "(" + COLUMN_ONLINE_ID + "," + COLUMN_SYSTEM_ID + ","+ COLUMN_CLIENT_ACCOUNT_ID + ","
            + COLUMN_BRANCH_ID+","+COLUMN_ITEM_CODE +","
            +  COLUMN_PRODUCT_NAME+"," + COLUMN_PRODUCT_ID +"," + COLUMN_PAST_SIX_SALES_AVE + "," + COLUMN_PAST_THREE_SALES_AVE
            +"," + COLUMN_PAST_MONTH_SALES_AVE + "," +COLUMN_UNIT+"," + COLUMN_W_TAX+","
            +  COLUMN_W_OUT_TAX + "," + COLUMN_NO_OF_ORDER +"," + COLUMN_SUGGESTED_ORDER+","
            +  COLUMN_SUB_W_TAX+"," + COLUMN_SUB_W_OUT_TAX + "," + COLUMN_SA_SW+","+ COLUMN_DISTRIBUTION
            +"," +COLUMN_AVAILABILITY+","+COLUMN_TRADE_INVENTORY +"," +
            COLUMN_STOCK_AVAILABILITY+"," +
            COLUMN_STOCK_WEIGHT + "," +
            COLUMN_COMPANY_ID + ","  +
            COLUMN_PICKED +") "+
            "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

}
