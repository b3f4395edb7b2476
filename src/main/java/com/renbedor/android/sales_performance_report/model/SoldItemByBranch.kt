/*
 * Holds a branch's name, code and two order totals, both starting at zero.
 */
package com.renbedor.android.sales_performance_report.model

data class SoldItemByBranch(
    var branchName: String = "",
    var branchCode: String = "",
    var totalOrder: Double = 0.0,
    var totalOrderBy8Oz: Double = 0.0
)
