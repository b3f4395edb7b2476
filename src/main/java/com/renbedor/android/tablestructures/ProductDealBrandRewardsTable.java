/*
 * Holds the table name, column names and CREATE TABLE statement for product_deal_brand_rewards,
 * whose rows are keyed by online_id.
 */
package com.renbedor.android.tablestructures;

public class ProductDealBrandRewardsTable {
    public static final String TABLE_NAME = "product_deal_brand_rewards";
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_DEAL_CODE = "deal_code";
    public static final String COLUMN_BRAND_ID = "brand_id";
    public static final String COLUMN_BRAND_NAME = "brand_name";

    /**
     * online_id is an INTEGER PRIMARY KEY, so it aliases the SQLite rowid. brand_id is TEXT.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_DEAL_CODE + " TEXT," +
            COLUMN_BRAND_ID + " TEXT," +
            COLUMN_BRAND_NAME + " TEXT" +
            ")";
}
