/*
 * Holds four integer values for a dashboard section, each defaulting to zero when omitted.
 */
package com.renbedor.android.user_performance_dashboard.data.sfa2_home_dashboard

data class Sfa2HomeDashboardCenterData(
    var callIndex: Int = 0,
    var productIndex: Int = 0,
    var volumeTarget: Int = 0,
    var inventoryMcp: Int = 0,
)
