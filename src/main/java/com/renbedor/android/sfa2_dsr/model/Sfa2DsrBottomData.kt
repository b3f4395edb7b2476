/*
 * Holds actual volume and value, their percentages, and a growable transaction history list, all
 * starting at zero or empty.
 */
package com.renbedor.android.sfa2_dsr.model

data class Sfa2DsrBottomData (
    var actualVolume: Double = 0.0,
    var actualValue: Double = 0.0,
    var percentageVolume: Double = 0.0,
    var percentageValue: Double = 0.0,
    val transactionHistory: MutableList<Sfa2DsrTransactionHistoryData> = mutableListOf()
)
