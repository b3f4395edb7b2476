/*
 * Defines a SQLite table pairing a deal's online id with an account's online id and a
 * number_to_avail count, keyed by online_id; it links by integer ids where the classification
 * table links by deal code text.
 */
package com.renbedor.android.tablestructures;

public class DealsAccountsTable {

    public static final String TABLE_NAME = "deals_accounts";

    /**
     * COLUMN_ID names the "online_id" column, the INTEGER PRIMARY KEY.
     */
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_DEAL_ONLINE_ID = "deal_online_id";
    public static final String COLUMN_NUMBER_TO_AVAIL = "number_to_avail";
    public static final String COLUMN_ACCOUNT_ONLINE_ID = "account_online_id";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY,"
            + COLUMN_DEAL_ONLINE_ID + " INTEGER,"
            + COLUMN_NUMBER_TO_AVAIL + " INTEGER,"
            + COLUMN_ACCOUNT_ONLINE_ID + " INTEGER"
            + ")";

    /**
     * Index name is "deals_accounts_INDEX", created after the table.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME
            + "(" + COLUMN_ID + ")";
}
