/*
 * Bundles one target summary; all fields are Strings except the Double salesPercentage.
 */
package com.renbedor.android.user_performance_dashboard.data

/**
 * No property has a default, so every value must be passed when constructing.
 */
data class TargetData(
    var target: String,
    var targetForToday: String,
    var sellingDays: String,
    var totalSales: String,
    var salesPercentage: Double,
    var trend: String,
    var trendPercentage: String
)
