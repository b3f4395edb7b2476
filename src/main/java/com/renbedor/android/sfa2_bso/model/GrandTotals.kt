/*
 * Groups a tax-inclusive total, a tax-exclusive total and VAT as BigDecimal amounts.
 */
package com.renbedor.android.sfa2_bso.model

import java.math.BigDecimal

data class GrandTotals(
    val totalWithTax    : BigDecimal,
    val totalWithoutTax : BigDecimal,
    val vat             : BigDecimal
)
