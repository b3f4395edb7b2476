/*
 * Defines the SQLite table name, column names and create statement for per-item suggested load
 * rows, so every query that uses these constants spells the table and columns the same way.
 */
package com.renbedor.android.tablestructures;

public class STRSuggestedLoadTable {
    public static final String TABLE_NAME = "str_suggested_load";
    public static final String COLUMN_ITEM_CODE = "item_code";
    public static final String COLUMN_SUGGESTED_LOAD_IN_SMALLEST = "suggested_load_in_smallest";
    public static final String COLUMN_AVG_LAST_VISIT_IN_SMALLEST = "avg_last_visit_in_smallest";
    public static final String COLUMN_NEXT_LOAD_SCHEDULE = "next_load_schedule";
    public static final String COLUMN_DATE_TIME_INSERTED = "date_time_inserted";

    /**
     * No key or constraint is declared, so the same item code can be inserted any number of times.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                    "(" + COLUMN_ITEM_CODE + " TEXT, " +
                    COLUMN_SUGGESTED_LOAD_IN_SMALLEST + " REAL, " +
                    COLUMN_AVG_LAST_VISIT_IN_SMALLEST + " REAL, " +
                    COLUMN_NEXT_LOAD_SCHEDULE + " TEXT, " +
                    COLUMN_DATE_TIME_INSERTED + " TEXT" +
                    ")";

}
