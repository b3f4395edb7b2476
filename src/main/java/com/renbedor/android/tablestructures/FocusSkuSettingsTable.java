/*
 * Holds the SQLite table name, its column names, the DDL and an insert statement for rows that map
 * an online id to a product code.
 */
package com.renbedor.android.tablestructures;

public class FocusSkuSettingsTable {
    public static final String TABLE_NAME                        =   "focus_sku_settings";
    public static final String COLUMN_ONLINE_ID                  =   "online_id";
    public static final String COLUMN_PRODUCT_CODE               =   "product_code";

    /**
     * online_id is the INTEGER PRIMARY KEY and rowid, so an insert with an existing online_id
     * conflicts with the old row.
     */
    public static final String SQL_CREATE_TABLE                 =   "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"(" +
            COLUMN_ONLINE_ID           +" INTEGER PRIMARY KEY"              +","+
            COLUMN_PRODUCT_CODE        +" TEXT "                            +")";

    public static final String CREATE_UNIQUE_INDEX              = "CREATE UNIQUE INDEX IF NOT EXISTS "+TABLE_NAME+"_INDEX ON "+ TABLE_NAME + "("+COLUMN_ONLINE_ID+")";
    /**
     * One placeholder and its separator, used once and followed by a final "?)".
     */
    private static final String PLACEHOLDER   =   "?, ";
    /**
     * The concatenation ends in "VALUES (?, ?)", two placeholders for online_id and product_code
     * in that order. OR REPLACE overwrites the row for an online_id that is already stored.
     */
    public static final String INSERT_SQL                       = "INSERT OR REPLACE INTO "
            + TABLE_NAME    +   "("
            + COLUMN_ONLINE_ID +","
            + COLUMN_PRODUCT_CODE
            + ") " + "VALUES "
            + "("
            +   PLACEHOLDER
            + "?)";
}
