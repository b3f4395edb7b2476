/*
 * Declares a table of selling days rows, each with a local id, a unique online id and a TEXT days
 * value.
 */
package com.renbedor.android.tablestructures;

public class SellingDaysTable {
    public static final String TABLE_NAME = "selling_days_table";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_DAYS = "days";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

    /**
     * Because online_id is UNIQUE, a plain insert of an online id already present fails rather
     * than adding a second row.
     */
    public static final String SQL_CREATE_TABLE = "" +
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_ONLINE_ID + " INTEGER UNIQUE," +
            COLUMN_DAYS + " TEXT" +
            ")";
}
