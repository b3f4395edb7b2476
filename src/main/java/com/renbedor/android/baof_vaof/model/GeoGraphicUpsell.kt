/*
 * Mutable holder for one product's code, name and last purchase date, each nullable.
 */
package com.renbedor.android.baof_vaof.model

data class GeoGraphicUpsell(
    var productCode: String? = null,
    var productName: String? = null,
    var lastPurchaseDate: String? = null
)
