/*
 * Holds the totals for one report. Five nullable Int counts default to 0 and five nullable Strings
 * default to empty, so the no-argument constructor works.
 */
package com.renbedor.android.reports_vaof.model

data class CallCompletionAndStrikeRate(
    var totalSCL: Int? = 0,
    var totalOutletsVisited: Int? = 0,
    var totalOutletsWithVan: Int? = 0,
    var totalOutletsWithoutVan: Int? = 0,
    val totalCallCompletion: String? = "",
    val totalStrikeRate: String? = "",
    var totalUnscheduledVisited: Int? = 0,
    var totalVanOrderWithoutScl: String? = "",
    var totalCasesSold: String? = "",
    var totalUcsConversion: String? = "",
)
