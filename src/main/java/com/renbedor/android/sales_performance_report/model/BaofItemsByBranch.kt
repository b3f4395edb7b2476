/*
 * Holds one branch's name, code and two order totals, each defaulting to zero.
 */
package com.renbedor.android.sales_performance_report.model

data class BaofItemsByBranch(
    var branchName : String = "",
    var branchCode : String = "",
    var totalOrder:Double = 0.00,
    var totalOrderBy8Oz:Double =  0.00

)
