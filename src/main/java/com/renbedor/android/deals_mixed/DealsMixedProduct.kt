package com.renbedor.android.deals_mixed

/**
 * One order line given to the mixed-deals checker. Quantity is measured in uom and may be
 * fractional.
 */
interface DealsMixedProduct {
    fun getProductCode(): String
    fun getQuantity(): Double
    fun getUom(): String
}
