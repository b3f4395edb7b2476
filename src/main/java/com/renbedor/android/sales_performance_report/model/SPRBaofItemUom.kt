/*
 * One uom's order amount and totalOrderTo8eo, both defaulting to zero.
 */
package com.renbedor.android.sales_performance_report.model

data class SPRBaofItemUom(
    var uom :String = "",
    var order : Double = 0.0,
    var totalOrderTo8eo : Double = 0.0
)
