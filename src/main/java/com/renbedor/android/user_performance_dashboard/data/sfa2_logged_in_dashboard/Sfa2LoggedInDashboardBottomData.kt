/*
 * Pairs target and actual figures for volume, value and lines sold.
 */
package com.renbedor.android.user_performance_dashboard.data.sfa2_logged_in_dashboard

/**
 * Every field defaults to zero, and the return figure is the only integer field.
 */
data class Sfa2LoggedInDashboardBottomData(
    var targetVolume: Double = 0.0,
    var targetValue: Double = 0.0,
    var targetLinesSold: Double = 0.0,
    var actualVolume: Double = 0.0,
    var actualValue: Double = 0.0,
    var actualLinesSold: Double = 0.0,
    var actualReturnVsValue: Int = 0
)
