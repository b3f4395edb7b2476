/*
 * Holds one page of a JSON reply whose "inventories" array Gson fills with ICTransferOut records,
 * together with error flag, message and page counters.
 */
package com.renbedor.android.shopmetrix_report.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor, and any key missing
 * from the JSON keeps its default, with hasError reading true.
 */
data class ResponseICSummary(
    @SerializedName("has_error")
    var hasError: Boolean = true,

    @SerializedName("message")
    var message: String = "",

    @SerializedName("current_page")
    var currentPage: Int = 1,

    @SerializedName("total_page")
    var totalPage:Int = 1,

    @SerializedName("inventories")
    var inventories: ArrayList<ICTransferOut> = ArrayList()
)
