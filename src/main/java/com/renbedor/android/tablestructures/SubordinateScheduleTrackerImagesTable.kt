/*
 * Stores image records for subordinate schedule visits, holding image name, schedule id, date,
 * branch and an upload status, keyed by id with a matching index.
 */
package com.renbedor.android.tablestructures

object SubordinateScheduleTrackerImagesTable {
    const val TABLE_NAME = "subordinate_schedule_tracker_images"
    const val COLUMN_ID = "id"
    const val COLUMN_SUBORDINATE_SCHEDULE_ID = "subordinate_schedule_id"
    const val COLUMN_IMAGE_NAME = "image_name"
    const val COLUMN_SCHEDULED_DATE = "scheduled_date"
    const val COLUMN_BRANCH_CODE = "branch_code"
    /**
     * The constant name says UPLOADED but the column is upload_status, an INTEGER with default 0,
     * so rows inserted without it start at 0.
     */
    const val COLUMN_UPLOADED_STATUS = "upload_status"

    //    Indices
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"


    /*Create Statement*/
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS subordinate_schedule_tracker_images($COLUMN_ID INTEGER PRIMARY KEY," +
            "$COLUMN_SUBORDINATE_SCHEDULE_ID TEXT," +
            "$COLUMN_IMAGE_NAME TEXT," +
            "$COLUMN_SCHEDULED_DATE TEXT," +
            "$COLUMN_BRANCH_CODE TEXT," +
            "$COLUMN_UPLOADED_STATUS INTEGER DEFAULT 0 )"

}
