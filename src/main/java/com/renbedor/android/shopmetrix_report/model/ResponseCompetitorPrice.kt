/*
 * Carries one page of competitor prices, which Gson reads from the JSON inventories array.
 */
package com.renbedor.android.shopmetrix_report.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-arg constructor and Gson leaves absent keys
 * at these values.
 */
data class ResponseCompetitorPrice(

    @SerializedName("has_error")
    var hasError: Boolean = true,
    @SerializedName("message")
    var message: String = "",
    @SerializedName("current_page")
    var currentPage: Int = 1,
    @SerializedName("total_page")
    var totalPage: Int = 1,
    @SerializedName("inventories")
    var inventories: ArrayList<CompetitorPrice> = ArrayList()

)
