/*
 * Defines the pricing scheme table: an online id and two TEXT columns for scheme code and name,
 * with no index.
 */
package com.renbedor.android.tablestructures;

public class MultipleAccountPricingSchemesTable {

    public static final String TABLE_NAME = "multiple_account_pricing_schemes";
    /**
     * online_id is a plain INTEGER here, not a key, so the same id can appear on more than one
     * row.
     */
    public static final String COLUMN_ID = "online_id";
    // The code and name constants point at each other's column names.
    public static final String COLUMN_PRICING_SCHEME_NAME = "pricing_scheme_code";
    public static final String COLUMN_PRICING_SCHEME_CODE = "pricing_scheme_name";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER,"
                    + COLUMN_PRICING_SCHEME_CODE + " TEXT,"
                    + COLUMN_PRICING_SCHEME_NAME + " TEXT"
                    + ")";
}
