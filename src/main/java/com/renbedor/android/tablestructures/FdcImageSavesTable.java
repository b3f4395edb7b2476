/*
 * Gives the SQLite table for saved image records: an integer key, a TEXT fdc_id, the image name
 * and creation date as text, and deleted and is_sync integer flags that both start at 0.
 */
package com.renbedor.android.tablestructures;

public class FdcImageSavesTable {

    public static final String TABLE_NAME = "image_saves";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_IMAGE_FDC_ID = "fdc_id";
    public static final String COLUMN_IMAGE_NAME = "image_name";
    public static final String COLUMN_DATE = "date_created";
    /**
     * A flag on the row, defaulting to 0. Setting it leaves the row in the table until a DELETE
     * removes it.
     */
    public static final String COLUMN_DELETED = "deleted";
    public static final String COLUMN_IS_SYNC = "is_sync";

    /**
     * Named image_saves_INDEX and built on the id primary key. It must run after SQL_CREATE_TABLE.
     */
    public static final String CREATE_UNIQUE_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

    public static final String SQL_CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY," +
                    COLUMN_IMAGE_FDC_ID + " TEXT," +
                    COLUMN_IMAGE_NAME + " TEXT," +
                    COLUMN_DATE + " TEXT," +
                    COLUMN_DELETED + " INTEGER DEFAULT 0," +
                    COLUMN_IS_SYNC + " INTEGER DEFAULT 0" +
            ")";
}
