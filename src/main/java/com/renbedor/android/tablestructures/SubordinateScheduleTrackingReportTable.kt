/*
 * Records per-visit outcomes for subordinate schedules, namely whether the diser attended, notes,
 * whether an image exists and whether the row was uploaded, alongside the schedule id, branch and
 * date. The create statement and the nine-placeholder insert share one column order.
 */
package com.renbedor.android.tablestructures

/**
 * Subordinate Schedule Tracking Report
 */
object SubordinateScheduleTrackingReportTable {

    const val TABLE_NAME = "subordinate_schedule_tracking_report"

    /**
     * id is a plain INTEGER here, not a primary key, so SQLite keeps its own hidden rowid beside
     * it.
     */
    const val COLUMN_ID = "id"
    const val COLUMN_SUBORDINATE_SCHEDULE_ID = "subordinate_schedule_id"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_DISER_NAME = "diser_name"
    const val COLUMN_SCHEDULED_DATE = "scheduled_date"
    /**
     * attended, has_image and is_uploaded are INTEGER columns, while notes and the scheduled date
     * stay TEXT.
     */
    const val COLUMN_ATTENDED = "attended"
    const val COLUMN_NOTES = "notes"
    const val COLUMN_HAS_IMAGE = "has_image"
    const val COLUMN_UPLOADED = "is_uploaded"

    /*Create Statement*/
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " INTEGER, " +
            COLUMN_SUBORDINATE_SCHEDULE_ID + " TEXT, " +
            COLUMN_BRANCH_CODE + " TEXT, " +
            COLUMN_DISER_NAME + " TEXT, " +
            COLUMN_SCHEDULED_DATE + " TEXT, " +
            COLUMN_ATTENDED + " INTEGER, " +
            COLUMN_NOTES + " TEXT, " +
            COLUMN_HAS_IMAGE + " INTEGER, " +
            COLUMN_UPLOADED + " INTEGER)"

    /*Insert Statement*/
    const val INSERT_QUERY = "INSERT OR REPLACE INTO $TABLE_NAME(" +
            "$COLUMN_ID," +
            "$COLUMN_SUBORDINATE_SCHEDULE_ID," +
            "$COLUMN_BRANCH_CODE," +
            "$COLUMN_DISER_NAME," +
            "$COLUMN_SCHEDULED_DATE," +
            "$COLUMN_ATTENDED," +
            "$COLUMN_NOTES," +
            "$COLUMN_HAS_IMAGE," +
            "$COLUMN_UPLOADED) VALUES(?,?,?,?,?,?,?,?,?)"

}
