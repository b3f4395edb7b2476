/*
 * Defines the mileage_tracking table. Each row holds start-of-day, end-of-day and total kilometre
 * readings, with dates, a plate number and an upload flag. The table must be created before the
 * index.
 */
package com.renbedor.android.tablestructures;

public class MileageTrackingTable {

    public static final String TABLE_NAME = "mileage_tracking";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_MILEAGE_UNIQUE = "mileage_unique_id";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_USERNAME = "user_name";
    /**
     * DOUBLE is not a native SQLite type name. Under SQLite's affinity rules it gets REAL
     * affinity, so the three kilometre columns hold floating-point values.
     */
    public static final String COLUMN_START_OF_DAY_KILOMETER = "start_of_day_kilometer";
    public static final String COLUMN_END_OF_DAY_KILOMETER = "end_of_day_kilometer";
    public static final String COLUMN_TOTAL_KILOMETER = "total_kilometer";
    public static final String COLUMN_START_DATE = "start_date";
    public static final String COLUMN_END_DATE = "end_date";
    public static final String COLUMN_PLATE_NUMBER = "plate_number";
    public static final String COLUMN_COMPANY_ID = "company_id";
    /**
     * New rows get uploaded = 0 when the insert leaves this column out.
     */
    public static final String COLUMN_UPLOADED = "uploaded";

    public static final String SQL_CREATE_TABLE =

            "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_MILEAGE_UNIQUE + " TEXT, "
                + COLUMN_USER_ID + " TEXT, "
                + COLUMN_USERNAME + " TEXT, "
                + COLUMN_START_OF_DAY_KILOMETER + " DOUBLE, "
                + COLUMN_END_OF_DAY_KILOMETER + " DOUBLE, "
                + COLUMN_TOTAL_KILOMETER + " DOUBLE, "
                + COLUMN_START_DATE + " TEXT, "
                + COLUMN_END_DATE + " TEXT, "
                + COLUMN_PLATE_NUMBER + " TEXT, "
                + COLUMN_COMPANY_ID + " TEXT,"
                + COLUMN_UPLOADED + " INTEGER DEFAULT 0"
            + ")";

    /**
     * Gives mileage_tracking_INDEX, a unique index on id, created only if it is absent.
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS "+TABLE_NAME+"_INDEX ON "+TABLE_NAME+"("+COLUMN_ID+")";
}
