/*
 * Holds a product's code, name and minimum-to-maximum discount values.
 */
package com.renbedor.android.discounts

import java.math.BigDecimal

data class DiscountPerProduct (
    val code: String,
    val name: String,
    val valueMin: BigDecimal,
    val valueMax: BigDecimal
)
