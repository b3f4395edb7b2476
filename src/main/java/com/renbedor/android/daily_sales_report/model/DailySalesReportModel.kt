/*
 * Holds one user's daily sales report: call counts by outcome, money totals as BigDecimal
 * defaulting to zero, and per-branch BranchSalesModel entries.
 */
package com.renbedor.android.daily_sales_report.model

import java.math.BigDecimal

data class DailySalesReportModel(
    var username: String? = "",
    var productiveCall: Int? = 0,
    var extraCall: Int? = 0,
    var unproductiveCall: Int? = 0,
    var missCall: Int? = 0,
    var orderAmount: BigDecimal? = BigDecimal.ZERO,
    var discount: BigDecimal? = BigDecimal.ZERO,
    var deduction: BigDecimal? = BigDecimal.ZERO,
    var totalSales: BigDecimal? = BigDecimal.ZERO,
    var branchSales: HashMap<String, BranchSalesModel>? = null
)
