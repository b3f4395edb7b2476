/*
 * Defines a table linking a user id to a warehouse code and warehouse id, keyed by a text id.
 */
package com.renbedor.android.tablestructures;

public class ToWarehousesTable {

    public final static String TABLE_NAME = "to_warehouses";

    public final static String COLUMN_ONLINE_ID = "id";
    public final static String COLUMN_USER_ID = "user_id";
    public final static String COLUMN_WAREHOUSE_CODE = "warehouse_code";
    public final static String COLUMN_WAREHOUSE_ID = "warehouse_id";

    /**
     * The id is TEXT UNIQUE rather than a primary key. A plain insert that repeats an id fails
     * with a constraint error, while any number of rows may have a null id, since SQLite treats
     * nulls as distinct.
     */
    public final static String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ONLINE_ID + " TEXT UNIQUE," +
            COLUMN_USER_ID + " TEXT," +
            COLUMN_WAREHOUSE_CODE + " TEXT, " +
            COLUMN_WAREHOUSE_ID + " TEXT)";

    public final static String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "("+COLUMN_ONLINE_ID+")";

}
