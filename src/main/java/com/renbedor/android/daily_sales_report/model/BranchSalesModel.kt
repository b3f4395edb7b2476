/*
 * Holds one branch's sales figures: a code, a name, and a tax-inclusive subtotal, discount and
 * deduction that default to zero.
 */
package com.renbedor.android.daily_sales_report.model

import java.math.BigDecimal

data class BranchSalesModel (
    var branchCode: String? = "",
    var branchName: String? = "",
    var subWithTaxTotal: BigDecimal? = BigDecimal.ZERO,
    var discount: BigDecimal? = BigDecimal.ZERO,
    var deduction: BigDecimal? = BigDecimal.ZERO
)
