/*
 * Holds the SQLite table name, its column names and two DDL strings for rows that link a user id
 * to a warehouse code and warehouse id, all stored as TEXT.
 */
package com.renbedor.android.tablestructures;

public class FromWarehousesTable {
    public static final String TABLE_NAME                        =   "from_warehouses";
    /**
     * The constant is COLUMN_ONLINE_ID, but the stored column is id.
     */
    public static final String COLUMN_ONLINE_ID                  =   "id";
    public static final String COLUMN_USER_ID                    =   "user_id";
    public static final String COLUMN_WAREHOUSE_CODE             =   "warehouse_code";
    public static final String COLUMN_WAREHOUSE_ID               =   "warehouse_id";

    /**
     * No column is INTEGER PRIMARY KEY, so SQLite keeps its own hidden rowid, and id is a TEXT
     * column with a UNIQUE constraint. A UNIQUE column accepts several NULLs in SQLite.
     */
    public static final String SQL_CREATE_TABLE                 =   "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"(" +
            COLUMN_ONLINE_ID           +" TEXT UNIQUE"            +","+
            COLUMN_USER_ID             +" TEXT"              +","+
            COLUMN_WAREHOUSE_CODE      +" TEXT"              +", "+
            COLUMN_WAREHOUSE_ID        +" TEXT"              +")";

    /**
     * Indexes the same id column that the UNIQUE constraint already covers, so a duplicate id
     * fails on insert either way.
     */
    public static final String CREATE_UNIQUE_INDEX              = "CREATE UNIQUE INDEX IF NOT EXISTS "+TABLE_NAME+"_INDEX ON "+ TABLE_NAME + "("+COLUMN_ONLINE_ID+")";
}
