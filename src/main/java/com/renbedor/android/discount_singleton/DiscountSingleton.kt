/*
 * Holds one process-wide list of mixed-purchase multiple discounts, which callers set, read and
 * clear through a lazily created shared instance. The instance is made on the first call to the
 * synchronized companion getter, so concurrent first calls cannot create two.
 */
package com.renbedor.android.discount_singleton

import com.renbedor.android.mixed_purchase_multiple_discounts.MixedPurchaseMultipleDiscount

class DiscountSingleton private constructor() {

    companion object {

        private var mixedPurchaseMultipleDiscountInstance: DiscountSingleton? = null

        @Synchronized
        fun getMixedPurchaseMultipleDiscountInstance(): DiscountSingleton {
            if (mixedPurchaseMultipleDiscountInstance == null) {
                mixedPurchaseMultipleDiscountInstance = DiscountSingleton()
            }
            return mixedPurchaseMultipleDiscountInstance as DiscountSingleton
        }
    }

    /**
     * Starts as an empty list, but after setNull the getter returns null, so readers must handle
     * both.
     */
    private var mixedPurchaseMultipleDiscount: List<MixedPurchaseMultipleDiscount>? = emptyList()

    fun getAppliedMixedDiscount(): List<MixedPurchaseMultipleDiscount>? {
        return mixedPurchaseMultipleDiscount
    }

    fun setMixedPurchaseMultipleDiscounts(mixedPurchaseMultipleDiscount: List<MixedPurchaseMultipleDiscount>?) {
        this.mixedPurchaseMultipleDiscount = mixedPurchaseMultipleDiscount
    }

    fun setNull() {
        mixedPurchaseMultipleDiscount = null
    }
}
