/*
 * Holds the SQLite table name, column names and DDL for rows that pair a deal's online id with a
 * user's online id and username. The table must be created before its index.
 */
package com.renbedor.android.tablestructures;

public class DealsUsersTable {
    public static final String TABLE_NAME = "deals_users";
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_DEAL_ONLINE_ID = "deal_online_id";
    public static final String COLUMN_USER_ONLINE_ID = "user_online_id";
    public static final String COLUMN_USERNAME = "username";

    /**
     * Nothing constrains the deal_online_id and user_online_id pair, so the same pairing can be
     * stored twice under different online_id values.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_DEAL_ONLINE_ID + " INTEGER," +
            COLUMN_USER_ONLINE_ID + " INTEGER," +
            COLUMN_USERNAME + " TEXT)";

    /**
     * Produces an index named deals_users_INDEX on online_id, and IF NOT EXISTS lets it be
     * re-executed.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX" + " ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

}
