/*
 * Describes one P3 transaction row: its date, PO number, amount and lines sold.
 */
package com.renbedor.android.user_performance_dashboard.data.sfa2_logged_in_dashboard

/**
 * Text fields default to empty and numbers to zero.
 */
data class Sfa2LoggedInDashboardP3Data(
    var p3TransactionDate: String = "",
    var p3TransactionPoNo: String = "",
    var p3TransactionAmount: Double = 0.0,
    var p3TransactionLinesSold: Double = 0.0,
)
