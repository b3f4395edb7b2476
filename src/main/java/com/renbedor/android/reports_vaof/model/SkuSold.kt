/*
 * Describes a sold product; all four fields are nullable strings that default to empty.
 */
package com.renbedor.android.reports_vaof.model

data class SkuSold(
    var productCode: String? = "",
    var productName: String? = "",
    var UcsConversion: String? = "",
    var biggestUom: String? = ""
)
