/*
 * Identifies one outlet by number and name, both defaulting to empty.
 */
package com.renbedor.android.user_performance_dashboard.data.non_buying_outlets

data class UnproductiveCDE(
    var outletNumber: String = "",
    var outletName: String = ""
)
