package com.renbedor.android.work_plan

/**
 * Schedule view codes are distinct ints, 0 for calendar and 1 for agenda.
 */
object WorkPlanConstant {
    const val DEFAULT_USER = "My Work Plan"
    // Code for the calendar view
    const val SCHEDULE_VIEW_CALENDAR = 0
    // Code for the agenda view
    const val SCHEDULE_VIEW_AGENDA = 1
}
