/*
 * Names the product_deal_brand_condition table, which pairs a deal code with a brand id and name.
 * It gives only the create statement, with no index constant.
 */
package com.renbedor.android.tablestructures;

public class ProductDealBrandConditionTable {
    public static final String TABLE_NAME = "product_deal_brand_condition";

    /**
     * COLUMN_ID maps to online_id, which is INTEGER PRIMARY KEY and so is also the rowid.
     */
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_DEAL_CODE = "deal_code";
    public static final String COLUMN_BRAND_ID = "brand_id";
    public static final String COLUMN_BRAND_NAME = "brand_name";


    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS product_deal_brand_condition(online_id INTEGER PRIMARY KEY,deal_code TEXT,brand_id TEXT,brand_name TEXT)";

}
