/*
 * Defines the SQLite table that pairs a discount code with a client account code, keyed by
 * online_id.
 */
package com.renbedor.android.tablestructures;

public class DiscountsClientAccountConditionsTable {

    public static final String TABLE_NAME = "discounts_client_account_conditions";

    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_DISCOUNT_CODE = "discount_code";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";

    /**
     * online_id is INTEGER PRIMARY KEY, so each row has its own online_id no matter the account or
     * discount code.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_DISCOUNT_CODE + " TEXT," +
                    COLUMN_ACCOUNT_CODE + " TEXT" +
                    ")";

    /**
     * This index spans three columns, online_id, account_code and discount_code, in that order,
     * and IF NOT EXISTS lets it run again.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" +
            COLUMN_ID + "," +
            COLUMN_ACCOUNT_CODE + "," +
            COLUMN_DISCOUNT_CODE + ")";
}
