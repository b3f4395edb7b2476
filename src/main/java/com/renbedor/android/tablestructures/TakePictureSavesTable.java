/*
 * Defines a table of saved pictures, each with an image name, visit number, note, custom file name
 * and timestamp text, plus deleted and uploaded integers, keyed by an integer id with a unique
 * index.
 */
package com.renbedor.android.tablestructures;

public class TakePictureSavesTable {

    public final static String TABLE_NAME = "take_picture_image_saves";
    public final static String COLUMN_ID = "id";
    public final static String COLUMN_IMAGE_NAME = "image_name";
    public final static String COLUMN_VISIT_NUMBER = "visit_number";
    public final static String COLUMN_PICTURE_NOTE = "picture_note";
    public final static String COLUMN_CUSTOM_FILE_NAME = "custom_file_name";
    public final static String COLUMN_TIMESTAMP = "timestamp";
    public final static String COLUMN_DELETED = "deleted";
    public final static String COLUMN_UPLOADED = "uploaded";

    /**
     * uploaded starts at 0 when an insert leaves it out, but deleted has no default and is null
     * unless set. A filter such as deleted = 0 does not match those null rows.
     */
    public final static String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
            "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_IMAGE_NAME + " TEXT, " +
            COLUMN_VISIT_NUMBER + " TEXT," +
            COLUMN_PICTURE_NOTE + " TEXT," +
            COLUMN_CUSTOM_FILE_NAME + " TEXT," +
            COLUMN_TIMESTAMP + " TEXT," +
            COLUMN_DELETED + " INTEGER," +
            COLUMN_UPLOADED + " INTEGER DEFAULT 0)";


    public final static String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " + TABLE_NAME + "_INDEX ON " + TABLE_NAME + "(" + COLUMN_ID + ")";

}
