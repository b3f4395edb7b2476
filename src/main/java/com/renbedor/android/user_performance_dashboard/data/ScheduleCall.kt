/*
 * Mutable record of visit counts plus two rates held as strings; every property defaults to zero
 * or an empty string, so it can be built with no arguments.
 */
package com.renbedor.android.user_performance_dashboard.data

data class ScheduleCall(
    var scheduleCount : Int = 0 ,
    var visitCount : Int = 0,
    var visitTodayCount : Int = 0 ,
    var visitWithSales : Int = 0,
    var visitWithoutSales : Int = 0,
    var remaining : Int = 0,
    var callCompletionRate : String = "",
    var strikeRate : String = ""
)
