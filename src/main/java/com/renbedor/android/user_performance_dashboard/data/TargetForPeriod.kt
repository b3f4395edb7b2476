/*
 * Pairs a product group with its numeric target, sales and two percentage figures.
 */
package com.renbedor.android.user_performance_dashboard.data

/**
 * Defaults allow construction with no arguments: an empty group and zeros.
 */
data class TargetForPeriod(
    var productGroup: String = "",
    var target: Double = 0.0,
    var sales: Double = 0.0,
    var salesPercentage: Double = 0.0,
    var targetPercentage: Double = 0.0
)
