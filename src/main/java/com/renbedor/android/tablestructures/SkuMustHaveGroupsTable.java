/*
 * Holds the SQL for a table of SKU must-have groups keyed by an integer id: a create statement, a
 * four-parameter insert-or-replace and a unique index on id.
 */
package com.renbedor.android.tablestructures;

public class SkuMustHaveGroupsTable {

    public final static String TABLE_NAME = "sku_must_have_groups";

    public final static String COLUMN_ID = "id";
    public final static String COLUMN_CODE = "code";
    public final static String COLUMN_NAME = "name";
    public final static String COLUMN_TYPE = "type";

    /**
     * Type falls back to 0 only for inserts that leave the column out; SQL_INSERT_OR_REPLACE binds
     * it, so a null bound there is stored as null, not 0.
     */
    public final static String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_CODE + " TEXT," +
            COLUMN_NAME + " TEXT," +
            COLUMN_TYPE + " INTEGER DEFAULT 0)";


    /**
     * Parameters bind in the order id, code, name, type; a row whose id already exists is deleted
     * by SQLite and the new one inserted in its place.
     */
    public static final String SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO "+ TABLE_NAME + "("+
            COLUMN_ID +","+
            COLUMN_CODE + "," +
            COLUMN_NAME + "," +
            COLUMN_TYPE + ") " +
            "VALUES(?,?,?,?)";

    public final static String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "("+COLUMN_ID+")";





}
