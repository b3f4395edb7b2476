/*
 * Defines a SQLite table holding a logical_operator per deal code and reward group, keyed by
 * online_id, with its DDL and unique index.
 */
package com.renbedor.android.tablestructures;

public class DealsGroupRewardsTable {

    public static final String TABLE_NAME = "deals_group_rewards";

    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_DEAL_CODE = "deal_code";
    /**
     * COLUMN_OPERATOR names the "logical_operator" column.
     */
    public static final String COLUMN_OPERATOR = "logical_operator";
    public static final String COLUMN_REWARD_GROUP = "reward_group";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_DEAL_CODE + " TEXT,"
            + COLUMN_OPERATOR + " TEXT,"
            + COLUMN_REWARD_GROUP + " INTEGER"
            + ")";

    /**
     * Index name is "deals_group_rewards_INDEX", created after the table.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME
            + "(" + COLUMN_ID + ")";
}
