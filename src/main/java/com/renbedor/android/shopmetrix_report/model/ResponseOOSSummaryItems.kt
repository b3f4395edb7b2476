/*
 * Holds one page of out-of-stock summary items as Gson reads it from JSON; hasError defaults to
 * true, so a missing flag counts as an error.
 */
package com.renbedor.android.shopmetrix_report.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class ResponseOOSSummaryItems(
    @SerializedName("has_error")
    var hasError: Boolean = true,
    @SerializedName("message")
    var message: String = "",
    @SerializedName("current_page")
    var currentPage: Int = 1,
    @SerializedName("total_page")
    var totalPage: Int = 1,
    @SerializedName("items")
    var items: ArrayList<OutOfStockSummaryItems> = ArrayList()
)
