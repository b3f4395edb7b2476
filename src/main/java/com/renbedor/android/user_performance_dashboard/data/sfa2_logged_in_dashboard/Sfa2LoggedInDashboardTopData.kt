/*
 * Carries P3 volume, value and lines-sold totals together with their transaction rows.
 */
package com.renbedor.android.user_performance_dashboard.data.sfa2_logged_in_dashboard

/**
 * Each instance gets its own empty list by default, exposed through the read-only List type.
 */
data class Sfa2LoggedInDashboardTopData(
    var p3Volume: Double = 0.0,
    var p3Value: Double = 0.0,
    var p3LinesSold: Double = 0.0,
    val p3Transaction: List<Sfa2LoggedInDashboardP3Data> = mutableListOf()
)
