/*
 * Defines the SQLite table that maps a discount code to account classifications, storing both an
 * integer classification id and a text classification code, keyed by online_id.
 */
package com.renbedor.android.tablestructures;

public class DiscountsAccountClassificationConditionsTable {

    public static final String TABLE_NAME = "discounts_account_classification_conditions";

    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_DISCOUNT_CODE = "discount_code";
    public static final String COLUMN_ACCOUNT_CLASSIFICATION_ID = "account_classification_id";
    public static final String COLUMN_ACCOUNT_CLASSIFICATION_CODE = "account_classification_code";

    /**
     * Since online_id is the INTEGER PRIMARY KEY, no two rows can share it, whatever their
     * discount_code.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_DISCOUNT_CODE + " TEXT," +
                    COLUMN_ACCOUNT_CLASSIFICATION_ID + " INTEGER," +
                    COLUMN_ACCOUNT_CLASSIFICATION_CODE + " TEXT" +
                    ")";

    /**
     * The index keys entries by online_id and then discount_code, and IF NOT EXISTS allows it to
     * run again.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" +
            COLUMN_ID + "," +
            COLUMN_DISCOUNT_CODE + ")";
}
