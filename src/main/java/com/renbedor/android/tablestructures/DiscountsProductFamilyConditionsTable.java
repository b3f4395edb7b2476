/*
 * Defines the SQLite table that pairs a discount code with a product family, keyed by online_id.
 * INSERT_SQL is an INSERT OR REPLACE whose three placeholders bind online_id, product_family and
 * discount_code in that order.
 */
package com.renbedor.android.tablestructures;

public class DiscountsProductFamilyConditionsTable {

    public static final String TABLE_NAME = "discounts_product_family_conditions";

    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_DISCOUNT_CODE = "discount_code";
    /**
     * The product family is bound second in INSERT_SQL, ahead of discount_code.
     */
    public static final String COLUMN_PRODUCT_FAMILY = "product_family";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_DISCOUNT_CODE + " TEXT," +
                    COLUMN_PRODUCT_FAMILY + " TEXT" +
                    ")";

    /**
     * With OR REPLACE in INSERT_SQL, writing an online_id that already exists deletes the old row
     * and stores the new one.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" +
            COLUMN_ID + "," +
            COLUMN_DISCOUNT_CODE + ")";


    // SQL insert statements
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO " + TABLE_NAME + "(" +
            COLUMN_ID + "," +
            COLUMN_PRODUCT_FAMILY + "," +
            COLUMN_DISCOUNT_CODE + ")" +
            " VALUES (?, ?, ?)";
}
