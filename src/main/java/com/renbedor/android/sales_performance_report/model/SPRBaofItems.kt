/*
 * Product name and code with its SPRBaofItemUom list; conversion8eoFactor starts at -1.0, not
 * zero.
 */
package com.renbedor.android.sales_performance_report.model

data class SPRBaofItems (
    var productName : String = "",
    var itemCode : String = "",
    var uoms: ArrayList<SPRBaofItemUom> = ArrayList(),
    var conversion8eoFactor: Double = -1.0
)
