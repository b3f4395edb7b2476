/*
 * Gson fills this from one page of a JSON reply, matching each snake_case key to a field.
 */
package com.renbedor.android.shopmetrix_report.model

import com.google.gson.annotations.SerializedName

/**
 * Keys missing from the reply keep their defaults, so an absent has_error reads as an error.
 */
data class ResponseAvailabilitySummaryItems(

    @SerializedName("has_error")
    var hasError: Boolean = true,
    @SerializedName("message")
    var message: String = "",
    @SerializedName("current_page")
    var currentPage: Int = 1,
    @SerializedName("total_page")
    var totalPage: Int = 1,
    @SerializedName("items")
    var items: ArrayList<AvailabilitySummaryItems> = ArrayList()

)
