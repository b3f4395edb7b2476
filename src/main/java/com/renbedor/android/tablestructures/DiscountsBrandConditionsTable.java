/*
 * Defines the SQLite table that pairs a discount code with a brand, keyed by online_id. It also
 * holds INSERT_SQL, an INSERT OR REPLACE that binds three placeholders: online_id first, brand
 * second and discount_code third.
 */
package com.renbedor.android.tablestructures;

public class DiscountsBrandConditionsTable {

    public static final String TABLE_NAME = "discounts_brand_conditions";

    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_DISCOUNT_CODE = "discount_code";
    /**
     * The brand is bound second in INSERT_SQL, which differs from its third place in the table.
     */
    public static final String COLUMN_BRAND = "brand";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_DISCOUNT_CODE + " TEXT," +
                    COLUMN_BRAND + " TEXT" +
            ")";

    /**
     * Because INSERT_SQL uses OR REPLACE, an insert whose online_id already exists deletes that
     * row and writes the new one instead of failing.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" +
            COLUMN_ID + "," +
            COLUMN_DISCOUNT_CODE + ")";

    // SQL insert statements
    public static final String INSERT_SQL = "INSERT OR REPLACE INTO " + TABLE_NAME + "(" +
            COLUMN_ID + "," +
            COLUMN_BRAND + "," +
            COLUMN_DISCOUNT_CODE + ")" +
            " VALUES (?, ?, ?)";
}
