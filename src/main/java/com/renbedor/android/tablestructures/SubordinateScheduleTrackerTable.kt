/*
 * Defines the local table of subordinate schedules, recording which diser visits which branch on
 * what date, for how long, and whether and until when the visit repeats. The create statement and
 * the eight-placeholder insert list the columns in the same order.
 */
package com.renbedor.android.tablestructures

/*
Sub ordinate Schedule Tracker
 */
object SubordinateScheduleTrackerTable {

    const val TABLE_NAME = "subordinate_schedule_tracker"

    /**
     * The constant is named ONLINE_ID but the column is plain id, declared INTEGER without PRIMARY
     * KEY in this table.
     */
    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_SUBORDINATE_SCHEDULE_ID = "subordinate_schedule_id"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_DISER_NAME = "diser_name"
    const val COLUMN_SCHEDULED_DATE = "scheduled_date"
    /**
     * to_repeat is INTEGER while repeat_until stays TEXT, so the flag and its end date are bound
     * with different types.
     */
    const val COLUMN_REPEAT = "to_repeat"
    const val COLUMN_REPEAT_UNTIL = "repeat_until"
    const val COLUMN_DISER_DURATION = "diser_duration"

    /*Create Statement*/
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ONLINE_ID + " INTEGER," +
            COLUMN_SUBORDINATE_SCHEDULE_ID + " TEXT," +
            COLUMN_BRANCH_CODE + " TEXT, " +
            COLUMN_DISER_NAME + " TEXT, " +
            COLUMN_SCHEDULED_DATE + " TEXT, " +
            COLUMN_REPEAT + " INTEGER, " +
            COLUMN_REPEAT_UNTIL + " TEXT, " +
            COLUMN_DISER_DURATION + " TEXT)"

    /*Insert Statement*/
    const val INSERT_QUERY = "INSERT OR REPLACE INTO $TABLE_NAME(" +
            "$COLUMN_ONLINE_ID," +
            "$COLUMN_SUBORDINATE_SCHEDULE_ID," +
            "$COLUMN_BRANCH_CODE," +
            "$COLUMN_DISER_NAME," +
            "$COLUMN_SCHEDULED_DATE," +
            "$COLUMN_REPEAT," +
            "$COLUMN_REPEAT_UNTIL," +
            "$COLUMN_DISER_DURATION) VALUES(?,?,?,?,?,?,?,?)"

}
