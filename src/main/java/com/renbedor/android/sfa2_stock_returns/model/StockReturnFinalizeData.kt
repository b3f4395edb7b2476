package com.renbedor.android.sfa2_stock_returns.model

/**
 * Stock Return Finalize Data class
 * Data for the finalize operation
 */
data class StockReturnFinalizeData(
    val documentNumber: String,
    val customerName: String,
    val customerContact: String,
    val productStatus: Int,
    val returnCondition: Int,

    // Van sale fields
    val hasVan: Boolean = false,
    val vanCount: Int = 0,
    val vanAmount: Double = 0.0,

    val tradeCount: Int,
    val tradeAmount: Double,

    val returnReasonObject: Any? = null
)
