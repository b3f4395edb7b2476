/*
 * Holds one product row, with every field nullable and mutable.
 */
package com.renbedor.android.baof.model

data class BaofGeographicUpsell (
    var productCode: String? = null,
    var productName: String? = null,
    var lastPurchaseDate: String? = null

)
