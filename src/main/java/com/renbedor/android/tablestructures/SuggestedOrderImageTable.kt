/*
 * Defines the table name, column names and creation SQL for image names stored under a system_id
 * text value, each image row carrying an upload flag.
 */
package com.renbedor.android.tablestructures

object SuggestedOrderImageTable {

    const val TABLE_NAME = "suggested_order_image"
    const val COLUMN_ID = "id"
    const val TRANSACTION_ID = "system_id"
    const val COLUMN_IMAGE_NAME = "image_name"
    const val COLUMN_UPLOADED_STATUS = "upload_status"


    /**
     * upload_status is 0 when an insert leaves it out, and id, as INTEGER PRIMARY KEY, is assigned
     * by SQLite when left null; IF NOT EXISTS lets this run again on an existing database without
     * error.
     */
    const val SQL_CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS $TABLE_NAME" +
                "(" +
                "$COLUMN_ID INTEGER PRIMARY KEY," +
                "$TRANSACTION_ID TEXT," +
                "$COLUMN_IMAGE_NAME TEXT," +
                "$COLUMN_UPLOADED_STATUS INTEGER DEFAULT 0 " +
                ")"
}
