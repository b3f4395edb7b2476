/*
 * Carries one page of competitor price items, which Gson reads from the JSON items array.
 */
package com.renbedor.android.shopmetrix_report.model

import com.google.gson.annotations.SerializedName

/**
 * If the reply has no paging keys, currentPage and totalPage stay 1, as for a single page.
 */
data class ResponseCompetitorPriceItems(

    @SerializedName("has_error")
    var hasError: Boolean = true,
    @SerializedName("message")
    var message: String = "",
    @SerializedName("current_page")
    var currentPage: Int = 1,
    @SerializedName("total_page")
    var totalPage: Int = 1,
    @SerializedName("items")
    var items: ArrayList<CompetitorPriceItems> = ArrayList()

)
