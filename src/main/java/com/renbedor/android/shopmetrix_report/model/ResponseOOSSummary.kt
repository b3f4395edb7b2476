/*
 * Reads one page of a JSON reply whose "inventories" array becomes OutOfStockSummary entries,
 * together with the error flag, a message and the page counters.
 */
package com.renbedor.android.shopmetrix_report.model

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults when its key is absent, and hasError defaults to true, so only an explicit
 * false marks success.
 */
data class ResponseOOSSummary(
    @SerializedName("has_error")
    var hasError : Boolean = true,

    @SerializedName("message")
    var message: String = "",

    @SerializedName("current_page")
    var currentPage: Int = 1,

    @SerializedName("total_page")
    var totalPage: Int = 1,

    @SerializedName("inventories")
    var inventories: ArrayList<OutOfStockSummary> = ArrayList()
)
