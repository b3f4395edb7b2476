/*
 * Holds the SQLite table name, column names and DDL for reward rows keyed by online_id and tied to
 * a deal_code. Each row carries a reward code and name, a quantity and unit of measure, a reward
 * group, an operator and a reward type. SQL_CREATE_TABLE runs before CREATE_UNIQUE_INDEX.
 */
package com.renbedor.android.tablestructures;

public class DealsRewardsTable {
    public static final String TABLE_NAME = "deals_rewards";
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_DEAL_CODE = "deal_code";
    public static final String COLUMN_REWARD_NAME = "reward_name";
    public static final String COLUMN_REWARD_CODE = "reward_code";
    public static final String COLUMN_QUANTITY = "quantity";
    public static final String COLUMN_UOM = "uom";
    public static final String COLUMN_REWARD_GROUP = "reward_group";
    /**
     * The SQL column is named operator, not logical_operator, so raw SQL must use this constant's
     * value.
     */
    public static final String COLUMN_LOGICAL_OPERATOR = "operator";
    public static final String COLUMN_REWARD_TYPE = "reward_type";

    /**
     * reward_group and reward_type are INTEGER, so they bind and read as numbers. The operator
     * column is plain TEXT with no constraint, so any string is accepted.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_DEAL_CODE + " TEXT," +
            COLUMN_REWARD_NAME + " TEXT," +
            COLUMN_REWARD_CODE + " TEXT," +
            COLUMN_QUANTITY + " INTEGER," +
            COLUMN_UOM + " TEXT," +
            COLUMN_REWARD_GROUP + " INTEGER," +
            COLUMN_LOGICAL_OPERATOR + " TEXT," +
            COLUMN_REWARD_TYPE + " INTEGER)";

    /**
     * Produces an index named deals_rewards_INDEX on online_id that can be executed again without
     * error.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX" + " ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

}
