/*
 * Holds one logged account visit: its text fields plus two flags.
 */
package com.renbedor.android.visit_summary.model

data class VisitData(
    var visitId: String,
    var branchCode: String,
    var branchName: String,
    var accountClassificationName: String,
    var dateLoggedIn: String,
    var timeLoggedIn: String,
    var timeLoggedOut: String,
    var address: String,
    var withFieldExecution: Boolean = false,
    var withInventoryCount: Boolean = false
) {
    /**
     * Recomputed on each read, so it follows later changes to withFieldExecution; the next line
     * does the same for withInventoryCount.
     */
    val withFieldExecution_2: String get() = if (withFieldExecution) "Yes" else "No"
    val withInventoryCount_2: String get() = if (withInventoryCount) "Yes" else "No"
}
