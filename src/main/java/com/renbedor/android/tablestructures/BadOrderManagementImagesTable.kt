/*
 * Holds the names and DDL for bad_order_management_images, with one row per image name tied to a
 * system_id and a status flag.
 */
package com.renbedor.android.tablestructures

object BadOrderManagementImagesTable
{
        const val TABLE_NAME = "bad_order_management_images"
        const val COLUMN_ID  = "id"
        const val COLUMN_SYSTEM_ID = "system_id"
        const val COLUMN_IMAGE_NAME = "image_name"
        // The stored column is upload_status, not uploaded_status. It defaults to 0 when an insert
        // omits it.
        const val COLUMN_UPLOADED_STATUS = "upload_status"

        const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ${TABLE_NAME}" +
                "(${COLUMN_ID} INTEGER PRIMARY KEY," +
                "${COLUMN_SYSTEM_ID} TEXT," +
                "${COLUMN_IMAGE_NAME} TEXT," +
                "${COLUMN_UPLOADED_STATUS} INTEGER DEFAULT 0 )"

        const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX " +
                "ON ${TABLE_NAME}(${COLUMN_ID})"
}
