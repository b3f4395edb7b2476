/*
 * Defines a lookup table that pairs a sync function name with a URL, keyed by integer id. Nothing
 * makes function names unique, so one name can have several rows.
 */
package com.renbedor.android.tablestructures;

public class SyncUrlTable {

    public final static String TABLE_NAME = "sync_url";

    public final static String COLUMN_ID = "id";
    public final static String COLUMN_FUNCTION_NAME = "function_name";
    public final static String COLUMN_URL = "url";

    public final static String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_FUNCTION_NAME + " TEXT, "+
            COLUMN_URL + " TEXT )";
}
