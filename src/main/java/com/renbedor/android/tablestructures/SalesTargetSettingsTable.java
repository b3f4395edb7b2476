/*
 * Declares the table for sales target settings rows, each with a local id, an online id, two
 * setting fields and a KPI field, all as TEXT apart from the ids.
 */
package com.renbedor.android.tablestructures;

public class SalesTargetSettingsTable {
    public static final String TABLE_NAME = "sales_target_settings";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_SETTING_1 = "setting_1";
    public static final String COLUMN_SETTING_2 = "setting_2";
    public static final String COLUMN_KPI = "kpi";

    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

    /**
     * online_id is UNIQUE, so a plain insert that repeats an online id fails with a constraint
     * error, while SQLite still lets several rows leave it NULL.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_ONLINE_ID + " INTEGER UNIQUE," +
                    COLUMN_SETTING_1 + " TEXT," +
                    COLUMN_SETTING_2 + " TEXT," +
                    COLUMN_KPI + " TEXT" +
                    ")";

}
