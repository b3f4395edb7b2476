/*
 * Defines the SQLite table that pairs a discount code with a branch code, one row per online_id.
 */
package com.renbedor.android.tablestructures;

public class DiscountsBranchConditionsTable {

    public static final String TABLE_NAME = "discounts_branch_conditions";

    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_DISCOUNT_CODE = "discount_code";
    public static final String COLUMN_BRANCH_CODE = "branch_code";

    /**
     * With online_id as INTEGER PRIMARY KEY, a second row using an existing online_id conflicts,
     * even when its branch or discount code differs.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_DISCOUNT_CODE + " TEXT," +
                    COLUMN_BRANCH_CODE + " TEXT" +
                    ")";

    /**
     * Creates a unique index ordered by online_id then discount_code, and skips it if it already
     * exists.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" +
            COLUMN_ID + "," +
            COLUMN_DISCOUNT_CODE + ")";
}
