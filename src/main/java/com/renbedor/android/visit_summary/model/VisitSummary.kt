/*
 * Holds totals, first in and out times and the VisitData list; every field has a default, so it
 * can be built with no arguments.
 */
package com.renbedor.android.visit_summary.model

import java.util.ArrayList

data class VisitSummary(
    var totalVisitedAccounts: Int = 0,
    var totalUniqueVisit: Int = 0,
    var firstIn: String = "",
    var firstOut: String = "",
    var totalAccountClassifications: Int = 0,
    var totalFieldEx: Int = 0,
    var totalInventoryCount: Int = 0,
    var visits: ArrayList<VisitData> = arrayListOf(),
)
