/*
 * Holds a product name and code from an out-of-stock list, plus an unannotated viewType.
 */
package com.renbedor.android.shopmetrix_report.model

import com.google.gson.annotations.SerializedName

data class OutOfStockSummaryItems(
    @SerializedName("product_name") var name: String = "",
    @SerializedName("product_code") var code: String = "",
    var viewType: Int = 0
)
