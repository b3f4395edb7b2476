/*
 * Carries one page of a JSON reply that lists ICTransferIn records under "inventories", alongside
 * the has_error flag, a message and the current and total pages.
 */
package com.renbedor.android.shopmetrix_report.model

import com.google.gson.annotations.SerializedName

/**
 * If the reply lacks "has_error", the flag stays true and the page counters stay 1, so a bare
 * reply counts as a single failed page.
 */
data class ResponseICTransferIn(
    @SerializedName("has_error")
    var hasError: Boolean = true,

    @SerializedName("message")
    var message: String = "",

    @SerializedName("current_page")
    var currentPage: Int = 1,

    @SerializedName("total_page")
    var totalPage:Int = 1,

    @SerializedName("inventories")
    var inventories: ArrayList<ICTransferIn> = ArrayList()
)
