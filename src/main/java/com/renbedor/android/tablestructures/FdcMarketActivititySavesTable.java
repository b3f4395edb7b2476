/*
 * Defines a SQLite table of market activity entries. Each row has an integer key, a TEXT fdc_id,
 * the activity's integer id, its name, category, type and brand as text, and an upload flag that
 * starts at 0.
 */
package com.renbedor.android.tablestructures;

public class FdcMarketActivititySavesTable {

    public static final String TABLE_NAME = "market_activity_saves";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_MARKET_FDC_ID = "fdc_id";
    public static final String COLUMN_MARKET_ID = "market_activity_id";
    public static final String COLUMN_MARKET_NAME = "market_activity_name";
    /**
     * Category, type and brand are stored as text copies in each row.
     */
    public static final String COLUMN_MARKET_CATEGORY = "market_activity_category";
    public static final String COLUMN_MARKET_TYPE = "market_activity_type";
    public static final String COLUMN_MARKET_BRAND = "market_activity_brand";
    /**
     * Column name is upload, and it defaults to 0.
     */
    public static final String COLUMN_UPLOADED = "upload";

    /**
     * Index named market_activity_saves_INDEX on id. It runs after the table is created.
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

    /**
     * INTEGER PRIMARY KEY on id means an insert without id receives one more than the largest
     * rowid in use.
     */
    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_MARKET_FDC_ID + " TEXT," +
                    COLUMN_MARKET_ID + " INTEGER," +
                    COLUMN_MARKET_NAME + " TEXT," +
                    COLUMN_MARKET_CATEGORY + " TEXT," +
                    COLUMN_MARKET_TYPE + " TEXT," +
                    COLUMN_MARKET_BRAND + " TEXT," +
                    COLUMN_UPLOADED + " INTEGER DEFAULT 0" +
            ")";
}
