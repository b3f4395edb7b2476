/*
 * Records an outlet's credit limit and past-due amount, each defaulting to empty or zero.
 */
package com.renbedor.android.user_performance_dashboard.data.non_buying_outlets

data class CreditPastDue(
    var outletNumber: String = "",
    var outletName: String = "",
    var creditLimit: Double = 0.0,
    var pastDueAmount: Double = 0.0
)
