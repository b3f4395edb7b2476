/*
 * Defines the SQLite table that pairs a discount code with a product code and an optional discount
 * value, keyed by online_id. INSERT_SQL binds online_id, product_code and discount_code;
 * INSERT_SQL_V2 binds the same three plus discount_value as the fourth placeholder.
 */
package com.renbedor.android.tablestructures;

public class DiscountsProductConditionsTable {

    public static final String TABLE_NAME = "discounts_product_conditions";

    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_DISCOUNT_CODE = "discount_code";
    public static final String COLUMN_PRODUCT_CODE = "product_code";
    /**
     * Declared TEXT, so under text affinity a number bound here is stored as text, for example 5.5
     * becomes '5.5'.
     */
    public static final String COLUMN_DISCOUNT_VALUE = "discount_value";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_DISCOUNT_CODE + " TEXT," +
                    COLUMN_PRODUCT_CODE + " TEXT," +
                    COLUMN_DISCOUNT_VALUE + " TEXT" +
                    ")";

    /**
     * The index orders entries by online_id then discount_code and is skipped if it exists.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" +
            COLUMN_ID + "," +
            COLUMN_DISCOUNT_CODE + ")";

    // SQL insert statements
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO " + TABLE_NAME + "(" +
            COLUMN_ID + "," +
            COLUMN_PRODUCT_CODE + "," +
            COLUMN_DISCOUNT_CODE + ")" +
            " VALUES (?, ?, ?)";

        /**
         * INSERT OR REPLACE deletes a conflicting row before inserting, so a row rewritten through
         * INSERT_SQL ends with a NULL discount_value. This form keeps the value by binding it
         * fourth.
         */
        public static final String INSERT_SQL_V2 = "INSERT OR REPLACE INTO " + TABLE_NAME + "(" +
            COLUMN_ID + "," +
            COLUMN_PRODUCT_CODE + "," +
            COLUMN_DISCOUNT_CODE + "," +
            COLUMN_DISCOUNT_VALUE + ")" +
            " VALUES (?, ?, ?, ?)";
}
