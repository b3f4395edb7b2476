/*
 * Names a SQLite table of image file records linked to a system_id, together with its create
 * statement and a unique index statement on id.
 */
package com.renbedor.android.tablestructures;

public class BaofImagesTable {

    public static final String TABLE_NAME = "baof_images";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_SYSTEM_ID = "system_id";
    public static final String COLUMN_IMAGE_NAME = "image_name";
    public static final String COLUMN_DATE = "date_created";
    public static final String COLUMN_DELETED = "deleted";
    public static final String COLUMN_UPLOADED_STATUS ="upload_status";

    /**
     * deleted and upload_status default to 0, so an insert that omits them stores 0 rather than
     * NULL.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("+
            COLUMN_ID+ " INTEGER PRIMARY KEY,"+
            COLUMN_SYSTEM_ID + " TEXT,"+
            COLUMN_IMAGE_NAME + " TEXT,"+
            COLUMN_DATE + " TEXT,"+
            COLUMN_DELETED + " INTEGER DEFAULT 0,"+
            COLUMN_UPLOADED_STATUS +" INTEGER DEFAULT 0 "+")";

    /**
     * The index name is the table name plus _INDEX, giving baof_images_INDEX. IF NOT EXISTS lets
     * it run again without error.
     */
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS "+TABLE_NAME+"_INDEX ON "+TABLE_NAME +"("+COLUMN_ID+")";
}
