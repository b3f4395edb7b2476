/*
 * Holds one set of totals for the call-completion and strike-rate report, which the activity binds
 * to its layout as the model.
 */
package com.renbedor.android.reports.call_completion_and_strike_rate

/**
 * Counts are nullable Ints starting at zero; the other totals are nullable Strings.
 */
data class CallCompletionAndStrikeRate(

    var totalSCL: Int? = 0,
    var totalOutletsVisited: Int? = 0,
    var totalOutletsWithBooking: Int? = 0,
    var totalOutletsWithoutBooking: Int? = 0,
    val totalCallCompletion: String? = "",
    val totalStrikeRate: String? = "",
    var totalUnscheduledVisited: Int? = 0,
    var totalBookedOrderWithoutScl: String? = "",
    var totalCasesSold: String? = "",
    var totalUcsConversion: String? = ""
)
