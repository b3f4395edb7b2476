/*
 * Defines the header table for shelf management records. Each row, keyed by a unique id, holds the
 * visit, user, client account and branch, notes, and a category with its total measurement and
 * line count. It also holds brand percentage and line count totals, an image name with latitude,
 * longitude and image date, a timestamp and an upload status.
 */
package com.renbedor.android.tablestructures;

public class ShelfManagementInfoTable {

    public static final String TABLE_NAME = "shelf_management_info";
    public static final String COLUMN_UNIQUE_ID = "unique_id";
    public static final String COLUMN_VISIT_NUMBER = "visit_number";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_ACCOUNT_CODE = "client_account_code";
    public static final String COLUMN_ACCOUNT_NAME = "client_account_name";
    public static final String COLUMN_BRANCH_CODE = "branch_code";
    public static final String COLUMN_BRANCH_NAME = "branch_name";
    public static final String COLUMN_NOTES = "notes";
    public static final String COLUMN_CATEGORY = "category";
    public static final String COLUMN_TOTAL_CATEGORY_MEASUREMENT = "total_category_measurement";
    public static final String COLUMN_TOTAL_CATEGORY_LINE_COUNT = "total_category_line_count";
    public static final String COLUMN_TOTAL_BRAND_PERCENTAGE = "total_brand_percentage";
    public static final String COLUMN_TOTAL_BRAND_LINE_COUNT = "total_brand_line_count";
    public static final String COLUMN_IMAGE_NAME = "image_name";
    /**
     * Latitude and longitude are TEXT, so a value such as 14.5 is kept as the string written and
     * must be parsed before any numeric comparison.
     */
    public static final String COLUMN_LATITUDE = "latitude";
    public static final String COLUMN_LONGITUDE = "longitude";
    public static final String COLUMN_IMAGE_DATE = "image_date";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_UPLOAD_STAT = "upload_stat";

    /**
     * unique_id is also UNIQUE in the table definition, so a second insert with an existing id
     * fails. Rows with a NULL unique_id are not limited by either constraint.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_UNIQUE_ID + ")";

    /**
     * total_category_measurement is DOUBLE, which SQLite stores with REAL affinity, and
     * upload_stat starts at 0 for any insert that omits it.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +  "(" +
                    COLUMN_UNIQUE_ID + " TEXT UNIQUE," +
                    COLUMN_VISIT_NUMBER + " TEXT," +
                    COLUMN_USERNAME + " TEXT," +
                    COLUMN_ACCOUNT_CODE + " TEXT," +
                    COLUMN_ACCOUNT_NAME + " TEXT," +
                    COLUMN_BRANCH_CODE + " TEXT," +
                    COLUMN_BRANCH_NAME + " TEXT," +
                    COLUMN_NOTES + " TEXT," +
                    COLUMN_CATEGORY + " TEXT," +
                    COLUMN_TOTAL_CATEGORY_MEASUREMENT + " DOUBLE," +
                    COLUMN_TOTAL_CATEGORY_LINE_COUNT + " INTEGER," +
                    COLUMN_TOTAL_BRAND_PERCENTAGE + " REAL," +
                    COLUMN_TOTAL_BRAND_LINE_COUNT + " INTEGER," +
                    COLUMN_IMAGE_NAME + " TEXT," +
                    COLUMN_LATITUDE + " TEXT," +
                    COLUMN_LONGITUDE + " TEXT," +
                    COLUMN_IMAGE_DATE + " TEXT," +
                    COLUMN_TIMESTAMP + " TEXT," +
                    COLUMN_UPLOAD_STAT + " INTEGER DEFAULT 0" +
                    ")";
}
