/*
 * Holds a product code and name, both nullable and mutable.
 */
package com.renbedor.android.baof.model

data class BaofMissedTopAndSkuUpsell(
    var productCode: String? = null,
    var productName: String? = null

)
