/*
 * Pairs the center dashboard data with the user's visit count as one value.
 */
package com.renbedor.android.user_performance_dashboard.viewmodel

import com.renbedor.android.user_performance_dashboard.data.sfa2_home_dashboard.Sfa2HomeDashboardCenterData

internal data class CenterSnapshot(
    val centerData: Sfa2HomeDashboardCenterData,
    val userVisitCount: Int
)
