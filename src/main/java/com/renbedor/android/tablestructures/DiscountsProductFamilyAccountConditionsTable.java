/*
 * Defines the SQLite table that pairs a discount code with a product family, keyed by online_id,
 * with the same layout as the plain product-family condition table.
 */
package com.renbedor.android.tablestructures;

public class DiscountsProductFamilyAccountConditionsTable {

    public static final String TABLE_NAME = "discounts_product_family_account_conditions";

    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_DISCOUNT_CODE = "discount_code";
    public static final String COLUMN_PRODUCT_FAMILY = "product_family";

    /**
     * online_id is INTEGER PRIMARY KEY, so only one row can exist for each online_id.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_DISCOUNT_CODE + " TEXT," +
                    COLUMN_PRODUCT_FAMILY + " TEXT" +
                    ")";

    /**
     * The unique index covers online_id then discount_code, and IF NOT EXISTS lets it run again.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" +
            COLUMN_ID + "," +
            COLUMN_DISCOUNT_CODE + ")";
}
