/*
 * Defines a SQLite table of rewards attached to an applied deal, keyed locally by id, with
 * transaction_id, visit_id, deals_code, reward code and name, quantity, unit,
 * applied_deal_unique_id, online_id and an uploaded column that starts at 0.
 */
package com.renbedor.android.tablestructures;

public class DealsAppliedRewardsTable {

    public static final String TABLE_NAME = "deals_applied_rewards";

    /**
     * id is the INTEGER PRIMARY KEY; online_id is an ordinary nullable INTEGER column.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_TRANSACTION_ID = "transaction_id";
    public static final String COLUMN_VISIT_ID = "visit_id";

    public static final String COLUMN_DEALS_CODE = "deals_code";

    public static final String COLUMN_REWARD_CODE = "reward_code";
    public static final String COLUMN_REWARD_NAME = "reward_name";
    public static final String COLUMN_QUANTITY = "quantity";
    public static final String COLUMN_UOM = "uom";

    /**
     * Same column name as in the applied-products table, so a query can match rewards and products
     * on this TEXT value.
     */
    public static final String COLUMN_APPLIED_DEAL_UNIQUE_ID = "applied_deal_unique_id";

    /**
     * Declared with DEFAULT 0, so rows inserted without it hold 0.
     */
    public static final String COLUMN_UPLOADED = "uploaded";



    /**
     * The DDL puts online_id near the end, after applied_deal_unique_id, which differs from the
     * constant order; only positional inserts without a column list depend on this order.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_TRANSACTION_ID + " TEXT,"
            + COLUMN_VISIT_ID + " TEXT,"
            + COLUMN_DEALS_CODE + " TEXT,"
            + COLUMN_REWARD_CODE + " TEXT,"
            + COLUMN_REWARD_NAME + " TEXT,"
            + COLUMN_QUANTITY + " INTEGER,"
            + COLUMN_UOM + " TEXT,"
            + COLUMN_APPLIED_DEAL_UNIQUE_ID + " TEXT,"
            + COLUMN_ONLINE_ID + " INTEGER,"
            + COLUMN_UPLOADED + " INTEGER DEFAULT 0"
            + ")";

    /**
     * Index is on id, so unlike the applied-products table nothing stops two rows from sharing an
     * online_id.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME
            + "(" + COLUMN_ID + ")";


}
