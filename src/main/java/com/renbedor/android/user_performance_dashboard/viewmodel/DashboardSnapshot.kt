/*
 * Bundles the top, center and bottom home dashboard sections into one value with read-only
 * properties; data class equality compares all three sections.
 */
package com.renbedor.android.user_performance_dashboard.viewmodel

import com.renbedor.android.user_performance_dashboard.data.sfa2_home_dashboard.Sfa2HomeDashboardBottomData
import com.renbedor.android.user_performance_dashboard.data.sfa2_home_dashboard.Sfa2HomeDashboardCenterData
import com.renbedor.android.user_performance_dashboard.data.sfa2_home_dashboard.Sfa2HomeDashboardTopData

internal data class DashboardSnapshot(
    val topData: Sfa2HomeDashboardTopData,
    val centerData: Sfa2HomeDashboardCenterData,
    val bottomData: Sfa2HomeDashboardBottomData
)
