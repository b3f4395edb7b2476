/*
 * Defines a SQLite table pairing a deal's online id with a branch's online id, keyed by online_id,
 * with its DDL and a unique index.
 */
package com.renbedor.android.tablestructures;

public class DealsBranchesTable {

    public static final String TABLE_NAME = "deals_branches";

    /**
     * COLUMN_ID names the "online_id" column.
     */
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_DEAL_ONLINE_ID = "deal_online_id";
    public static final String COLUMN_BRANCH_ONLINE_ID = "branch_online_id";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_DEAL_ONLINE_ID + " INTEGER,"
            + COLUMN_BRANCH_ONLINE_ID + " INTEGER"
            + ")";

    /**
     * Index name is "deals_branches_INDEX", created after the table.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME
            + "(" + COLUMN_ID + ")";
}
