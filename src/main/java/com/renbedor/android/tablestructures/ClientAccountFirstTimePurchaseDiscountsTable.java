/*
 * Defines a local table that links an account code and a branch code to a discount code, keyed by
 * online_id, plus a unique index on that id; the constants only carry SQL text and column names.
 */
package com.renbedor.android.tablestructures;

public class ClientAccountFirstTimePurchaseDiscountsTable {

    /**
     * The table name does not follow the class name; the index built from it is
     * discount_first_time_purchase_client_account_INDEX.
     */
    public static final String TABLE_NAME = "discount_first_time_purchase_client_account";

    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_ACCOUNT_CODE = "account_code";
    /**
     * All three code columns are TEXT with no constraints, so the same account, branch and
     * discount triple may appear under several online_id values.
     */
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_DISCOUNT_CODE = "discount_code";

    public static final String SQL_CREATE_TABLE =

            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_ACCOUNT_CODE + " TEXT," +
                    COLUMN_BRANCH_CODE + " TEXT," +
                    COLUMN_DISCOUNT_CODE + " TEXT" +
                    ")";

    /**
     * CREATE UNIQUE INDEX - it is used to speed up the query and return unique items from the table discount_first_time_purchase_client_account
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_" + "INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";
}
