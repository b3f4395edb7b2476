/*
 * Creates the table of image records linked to an asset system id and a tracking system id. Each
 * record has a name, a date, an INTEGER signature column and an upload_status that defaults to 0.
 * No insert or index statement is defined for it.
 */
package com.renbedor.android.tablestructures

object ManualAssetTrackingImagesTable {
    const val TABLE_NAME = "manual_asset_tracking_images"
    const val COLUMN_ID = "id"
    const val COLUMN_ASSET_SYSTEM_ID = "asset_system_id"
    const val COLUMN_TRACKING_SYSTEM_ID = "tracking_system_id"
    const val COLUMN_IMAGE_NAME = "image_name"
    const val COLUMN_DATE = "date"
    const val COLUMN_SIGNATURE = "signature"
    const val COLUMN_UPLOADED_STATUS = "upload_status"


    const val SQL_CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS $TABLE_NAME(" +
                "$COLUMN_ID INTEGER PRIMARY KEY,$COLUMN_ASSET_SYSTEM_ID TEXT,$COLUMN_TRACKING_SYSTEM_ID TEXT," +
                "$COLUMN_IMAGE_NAME TEXT,$COLUMN_DATE TEXT,$COLUMN_SIGNATURE INTEGER," +
                "$COLUMN_UPLOADED_STATUS INTEGER DEFAULT 0 )"
}
