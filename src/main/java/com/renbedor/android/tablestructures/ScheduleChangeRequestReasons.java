package com.renbedor.android.tablestructures;

public class ScheduleChangeRequestReasons {

    public static final String TABLE_NAME = "schedule_change_request_reasons";
    public static final String COLUMN_ONLINE_ID = "online_id";
    public static final String COLUMN_REASONS = "reasons";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_REASONS + " TEXT" +
                    ")";

    /**
     * Values bind in table column order, online_id then reasons. An existing online_id has its row
     * replaced rather than rejected.
     */
    public static final String SQL_INSERT_STATEMENT =
            "INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES (?,?)";

}
