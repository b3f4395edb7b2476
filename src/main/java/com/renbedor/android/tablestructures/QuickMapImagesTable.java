/*
 * Defines the SQLite table that records image files by name and date against a system_id, each
 * with an upload state.
 */
package com.renbedor.android.tablestructures;

public class QuickMapImagesTable {

    public static final String TABLE_NAME = "quick_map_images";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_SYSTEM_ID = "system_id";
    public static final String COLUMN_IMAGE_NAME = "image_name";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_UPLOADED_STATUS = "upload_status";


    /**
     * upload_status defaults to 0, so a row inserted without that column starts at 0. id is an
     * INTEGER PRIMARY KEY, so SQLite assigns it when it is left out. No unique index is defined
     * for this table.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + QuickMapImagesTable.COLUMN_ID + " INTEGER PRIMARY KEY,"
            + QuickMapImagesTable.COLUMN_SYSTEM_ID + " TEXT,"
            + QuickMapImagesTable.COLUMN_IMAGE_NAME + " TEXT,"
            + QuickMapImagesTable.COLUMN_DATE + " TEXT,"
            + QuickMapImagesTable.COLUMN_UPLOADED_STATUS + " INTEGER DEFAULT 0 )";
}
