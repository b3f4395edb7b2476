/*
 * Holds four nullable text fields for one sold product, all defaulting to empty.
 */
package com.renbedor.android.reports.sku_sold

data class SkuSold(
    var productCode: String? = "",
    var productName: String? = "",
    var ucsConversion: String? = "",
    var biggestUom: String? = ""
)
