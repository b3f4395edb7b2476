/*
 * Defines the table of note image records, each with a system id, image file name, date and an
 * upload status that starts at 0 when an insert omits it.
 */
package com.renbedor.android.tablestructures

object NoteImagesTable{
    const val TABLE_NAME ="note_images"
    const val COLUMN_ID = "id"
    const val COLUMN_SYSTEM_ID = "system_id"
    const val COLUMN_IMAGE_NAME = "image_name"
    const val COLUMN_DATE = "date"
    const val COLUMN_UPLOADED_STATUS = "upload_status"

    const val SQL_CREATE_TABLE ="CREATE TABLE IF NOT EXISTS $TABLE_NAME("+
             "$COLUMN_ID INTEGER PRIMARY KEY," +
            "$COLUMN_SYSTEM_ID TEXT,"+
            "$COLUMN_IMAGE_NAME TEXT," +
            "$COLUMN_DATE TEXT," +
            "$COLUMN_UPLOADED_STATUS INTEGER DEFAULT 0 )"
}
