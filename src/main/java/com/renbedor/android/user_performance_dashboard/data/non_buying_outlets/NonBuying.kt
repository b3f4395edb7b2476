/*
 * Names one outlet and flags whether it is scheduled, false by default.
 */
package com.renbedor.android.user_performance_dashboard.data.non_buying_outlets

data class NonBuying(
    var outletNumber: String = "",
    var outletName: String = "",
    var isScheduled: Boolean = false
)
