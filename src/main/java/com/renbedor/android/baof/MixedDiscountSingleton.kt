/*
 * Holds the applied mixed discounts in one lazily created, process-wide instance; callers store a
 * list with setDiscounts and read it back with getAppliedMixedDiscount. Only getInstance is
 * synchronized, so concurrent first calls create one instance, but reads and writes of the list
 * are not.
 */
package com.renbedor.android.baof

import com.renbedor.android.mixed_discounts.MixedDiscount

class MixedDiscountSingleton private constructor(){
    private var appliedMixedProductDiscount: List<MixedDiscount> = emptyList()

    companion object {
        // Static, so the list lasts as long as the process and is gone once the process is killed.
        private var instance: MixedDiscountSingleton? = null
        @Synchronized
        fun getInstance(): MixedDiscountSingleton {
            if (null == instance) {
                instance = MixedDiscountSingleton()
            }
            return instance as MixedDiscountSingleton
        }
    }

    fun setDiscounts(mixDiscounts: List<MixedDiscount>?){
        // Replaces the previous list entirely; nothing is merged. Null clears it.
        this.appliedMixedProductDiscount = mixDiscounts ?: emptyList()
    }

    /**
     * Returns the stored reference itself, the same list last passed to setDiscounts, or an empty
     * list.
     */
    fun getAppliedMixedDiscount() = this.appliedMixedProductDiscount

}
