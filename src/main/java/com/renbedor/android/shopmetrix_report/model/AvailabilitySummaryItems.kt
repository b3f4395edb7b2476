/*
 * One product of an availability summary, read by Gson from product_name and product_code, plus a
 * viewType tag.
 */
package com.renbedor.android.shopmetrix_report.model

import com.google.gson.annotations.SerializedName

data class AvailabilitySummaryItems(
        @SerializedName("product_name")var name: String = "",
        @SerializedName("product_code")var code: String = "",

        var viewType: Int = 0
)
