/*
 * Maps one page of a JSON reply listing ICTransferOutItems under "items", plus the error flag, a
 * message and the paging numbers.
 */
package com.renbedor.android.shopmetrix_report.model

import com.google.gson.annotations.SerializedName

/**
 * Paging starts at currentPage 1 of totalPage 1, and those values stay unless the reply carries
 * the keys; items then stays an empty list.
 */
data class ResponseICTransferOutItems(
    @SerializedName("has_error")
    var hasError: Boolean = true,

    @SerializedName("message")
    var message: String = "",

    @SerializedName("current_page")
    var currentPage: Int = 1,

    @SerializedName("total_page")
    var totalPage: Int = 1,

    @SerializedName("items")
    var items: ArrayList<ICTransferOutItems> = ArrayList()
)
