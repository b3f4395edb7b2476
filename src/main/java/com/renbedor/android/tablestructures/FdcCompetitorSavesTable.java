/*
 * Defines a SQLite table of competitor entries, each with an integer key, a TEXT fdc_id, a
 * competitor id and name, and an upload flag.
 */
package com.renbedor.android.tablestructures;

public class FdcCompetitorSavesTable {

    public static final String TABLE_NAME = "competitor_saves";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_COMPETITOR_FDC_ID = "fdc_id";
    public static final String COLUMN_COMPETITOR_ID = "competitor_id";
    public static final String COLUMN_COMPETITOR_NAME = "competitor_name";
    /**
     * The constant is called UPLOADED, but the column it names is upload, so queries must use the
     * constant rather than the word uploaded. It defaults to 0.
     */
    public static final String COLUMN_UPLOADED = "upload";

    /**
     * Creates competitor_saves_INDEX on id, the primary key. Run it after the table exists.
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_COMPETITOR_FDC_ID + " TEXT," +
                    COLUMN_COMPETITOR_ID + " INTEGER," +
                    COLUMN_COMPETITOR_NAME + " TEXT," +
                    COLUMN_UPLOADED + " INTEGER DEFAULT 0" +
            ")";
}
