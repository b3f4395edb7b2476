/*
 * Defines per-brand shelf management rows, each carrying an info_unique_id, a category and brand,
 * a line count, a percentage, a measurement sum, a TEXT measurement, a brand source and a color.
 */
package com.renbedor.android.tablestructures;

public class ShelfManagementBrandsTable {

    public static final String TABLE_NAME = "shelf_management_brands";
    public static final String COLUMN_INFO_UNIQUE_ID = "info_unique_id";
    public static final String COLUMN_CATEGORY = "category";
    public static final String COLUMN_BRAND = "brand";
    public static final String COLUMN_TOTAL_LINE_COUNT = "total_line_count";
    public static final String COLUMN_TOTAL_PERCENTAGE = "total_percentage";
    public static final String COLUMN_TOTAL_MEASUREMENT_SUM = "total_measurement_sum";
    public static final String COLUMN_MEASUREMENT = "measurement";
    public static final String COLUMN_BRAND_SOURCE = "brand_source";
    public static final String COLUMN_COLOR = "color";

    /**
     * The composite index allows only one row per pair of info_unique_id and brand. Category is
     * not part of it, so storing the same brand under two categories for one info id fails.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_INFO_UNIQUE_ID + "," + COLUMN_BRAND + ")";

    /**
     * measurement is TEXT while total_measurement_sum is REAL, so summing measurement in SQL
     * relies on SQLite converting each text value to a number; brand_source is INTEGER.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +  "(" +
                    COLUMN_INFO_UNIQUE_ID + " TEXT," +
                    COLUMN_CATEGORY + " TEXT," +
                    COLUMN_BRAND + " TEXT," +
                    COLUMN_TOTAL_LINE_COUNT + " INTEGER," +
                    COLUMN_TOTAL_PERCENTAGE + " REAL," +
                    COLUMN_TOTAL_MEASUREMENT_SUM + " REAL," +
                    COLUMN_MEASUREMENT + " TEXT," +
                    COLUMN_BRAND_SOURCE + " INTEGER," +
                    COLUMN_COLOR + " TEXT" +
                    ")";
}
