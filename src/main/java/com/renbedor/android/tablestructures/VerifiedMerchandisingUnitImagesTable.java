/*
 * Defines the verified_merchandising_images table of image names keyed by id and grouped by
 * system_id, with an upload flag that starts at 0.
 */
package com.renbedor.android.tablestructures;

public class VerifiedMerchandisingUnitImagesTable {
    public static final String TABLE_NAME = "verified_merchandising_images";

        public static final String COLUMN_ID = "id";
        public static final String COLUMN_SYSTEM_ID = "system_id";
        public static final String COLUMN_IMAGE_NAME = "image_name";
        public static final String COLUMN_UPLOADED_STATUS = "upload_status";

    /**
     * Declared before SQL_CREATE_TABLE but must be executed after it, since the index needs the
     * table.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_SYSTEM_ID + " TEXT," +
            COLUMN_IMAGE_NAME + " TEXT," +
            COLUMN_UPLOADED_STATUS + " INTEGER DEFAULT 0 " +
            ")";
}
