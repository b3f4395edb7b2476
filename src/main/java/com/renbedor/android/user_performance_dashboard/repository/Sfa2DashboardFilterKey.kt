/*
 * Identifies a dashboard filter by year, month and username; because the month is zero-padded,
 * months "3" and "03" produce one cache key.
 */
package com.renbedor.android.user_performance_dashboard.repository

data class Sfa2DashboardFilterKey(
    val year: String,
    val month: String,
    val username: String = ""
) {
    val cacheKey: String = listOf(year, month.padStart(2, '0'), username).joinToString("|")
}
