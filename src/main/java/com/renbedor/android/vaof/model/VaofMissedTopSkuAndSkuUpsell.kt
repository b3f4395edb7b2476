/*
 * Holder for one missed top SKU or SKU upsell row: nullable code and name.
 */
package com.renbedor.android.vaof.model

data class VaofMissedTopSkuAndSkuUpsell(
    var productCode: String? = null,
    var productName: String? = null
)
