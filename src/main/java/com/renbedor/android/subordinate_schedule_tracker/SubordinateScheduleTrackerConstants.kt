/*
 * Shared constants: attendance labels indexed 0 to 2, and view codes.
 */
package com.renbedor.android.subordinate_schedule_tracker

object SubordinateScheduleTrackerConstants {

    val ATTENDANCE_VALUE = arrayOf("", "NO", "YES")
    const val VIEW_TYPE = 0
    const val VIEW_SAVE = 0
}
