/*
 * Describes one transaction history row, with the date, account and order number kept as text and
 * the sales figures defaulting to zero.
 */
package com.renbedor.android.sfa2_dsr.model

data class Sfa2DsrTransactionHistoryData (
    var transactionDate: String = "",
    var account: String = "",
    var soNumber: String = "",
    var qtySold: Double = 0.0,
    var amount: Double = 0.0,
    var linesSold: Double = 0.0,
    var postOhd: Int = 0,
    var rps: Double = 0.0
)
