/*
 * Holds the SQLite table name, column names and DDL for deal header rows: code, name, description,
 * start and end dates, type and an integer cumulative_duration, keyed by online_id.
 * SQL_CREATE_TABLE must run before CREATE_UNIQUE_INDEX.
 */
package com.renbedor.android.tablestructures;

public class DealsTable {
    public static final String TABLE_NAME = "deals";
    public static final String COLUMN_ID = "online_id";
    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DESC = "description";
    public static final String COLUMN_START_DATE = "start_date";
    public static final String COLUMN_END_DATE = "end_date";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_CUMULATIVE_DURATION = "cumulative_duration";

    /**
     * start_date and end_date are TEXT, so SQL comparisons on them are string comparisons. A range
     * query orders correctly only when every stored value uses a format that sorts lexically, such
     * as yyyy-MM-dd.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_CODE + " TEXT," +
            COLUMN_NAME + " TEXT," +
            COLUMN_DESC + " TEXT," +
            COLUMN_START_DATE + " TEXT," +
            COLUMN_END_DATE + " TEXT," +
            COLUMN_TYPE + " TEXT," +
            COLUMN_CUMULATIVE_DURATION + " INTEGER)";

    /**
     * Produces an index named deals_INDEX on online_id, repeatable because of IF NOT EXISTS.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX" + " ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

}
