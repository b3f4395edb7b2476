/*
 * Mutable totals for one unit of measure: quantity, returns, listPriceTax and totalUomTo8eo, all
 * defaulting to zero.
 */
package com.renbedor.android.sales_performance_report.model

data class SPRTotalUom(
    var unitOfMeasure : String  = "",
    var totalUom: Double  = 0.0,
    var totalReturn  : Double  = 0.0,
    var listPriceTax : Double   = 0.0,
    var totalUomTo8eo : Double = 0.0
)
