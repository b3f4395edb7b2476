/*
 * Holder for one geographic upsell row: nullable product code, name and last purchase date.
 */
package com.renbedor.android.vaof.model

data class VaofGeographicUpsell(
    var productCode: String? = null,
    var productName: String? = null,
    var lastPurchaseDate: String? = null
)
