/*
 * Pairs an order value with a product discount and multiplies them.
 */
package com.renbedor.android.discounts

import java.math.BigDecimal

data class QualifiedOrderItem (
    val order: BigDecimal,
    val productDiscount: BigDecimal
) {
    fun getTotalDiscount(): BigDecimal {
        // For example, 10 times 0.05 gives 0.50.
        return order.multiply(productDiscount)
    }
}
