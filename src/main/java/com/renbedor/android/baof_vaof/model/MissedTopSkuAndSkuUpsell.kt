/*
 * Mutable holder for one product's code and name, both nullable.
 */
package com.renbedor.android.baof_vaof.model

data class MissedTopSkuAndSkuUpsell(
    var productCode: String? = null,
    var productName: String? = null
)
