/*
 * Defines a SQLite table of image names, each with a system id text and an upload status that is 0
 * when an insert omits it. id is the integer primary key and also gets its own unique index.
 */
package com.renbedor.android.tablestructures;

public class AnsweredFormSurveyImages {
    public static final String COLUMN_SYSTEM_ID = "system_id";
    public static final String COLUMN_IMAGE_NAME = "image_name";
    public static final String COLUMN_UPLOADED_STATUS = "upload_status";
    public static final String TABLE_NAME = "answered_form_survey_images";
    public static final String COLUMN_ID = "id";
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+ TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY," +
            COLUMN_SYSTEM_ID + " TEXT," +
            COLUMN_IMAGE_NAME + " TEXT," +
            COLUMN_UPLOADED_STATUS + " INTEGER DEFAULT 0 )";
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS "+TABLE_NAME+"_INDEX ON "+TABLE_NAME+"("+COLUMN_ID+")";
}
