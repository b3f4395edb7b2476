/*
 * Holds one branch's daily order summary: code, name, distinct product count, tax-inclusive
 * subtotal and discount.
 */
package com.renbedor.android.vaofsummary.vaof_product_order.model

import java.math.BigDecimal

data class ProductOrderModel(
    var branchCode: String? = "",
    var branchName: String? = "",
    var productCount: Int = 0,
    var subWithTaxTotal: BigDecimal? = BigDecimal.ZERO,
    var discount: BigDecimal? = BigDecimal.ZERO
)
