/*
 * Maps one page of a JSON reply listing ICTransferInItems under "items" to mutable fields that
 * Gson fills by their serialized names.
 */
package com.renbedor.android.shopmetrix_report.model

import com.google.gson.annotations.SerializedName

/**
 * With has_error absent the instance reports an error, and with items absent it holds an empty
 * list.
 */
data class ResponseICTransferInItems(
    @SerializedName("has_error")
    var hasError: Boolean = true,

    @SerializedName("message")
    var message: String = "",

    @SerializedName("current_page")
    var currentPage : Int = 1,

    @SerializedName("total_page")
    var totalPage: Int = 1,

    @SerializedName("items")
    var items: ArrayList<ICTransferInItems> = ArrayList()
)
