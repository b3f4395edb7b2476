/*
 * Holds one competitor product row read from JSON; price has no default, so callers must pass it.
 */
package com.renbedor.android.shopmetrix_report.model

import com.google.gson.annotations.SerializedName

data class CompetitorPriceItems (

    @SerializedName("product_name")
    var name: String = "",
    @SerializedName("product_code")
    var code: String = "",
    @SerializedName("price")
    var price: Float,
    @SerializedName("facing")
    var facing: String = "")
