/*
 * Holds six integer sales figures for a dashboard section; every field is mutable and defaults to
 * zero.
 */
package com.renbedor.android.user_performance_dashboard.data.sfa2_home_dashboard

data class Sfa2HomeDashboardTopData(
    var actualSalesVolume: Int = 0,
    var targetSalesVolume: Int = 0,
    var balanceToSale: Int = 0,
    var noAchievement: Int = 0,
    var returnsVsValue: Int = 0,
    var noFullSync: Int = 0
)
