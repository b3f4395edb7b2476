/*
 * Pairs a discount with the list of string keys it applies to.
 */
package com.renbedor.android.discounts

data class DiscountGroup(
    val discount: Discount,
    val keys: MutableList<String> = mutableListOf()
)
