/*
 * Carries one page of InventoryItem records, which Gson reads from the JSON items array.
 */
package com.renbedor.android.shopmetrix_report.model

import com.google.gson.annotations.SerializedName

/**
 * message stays empty and hasError stays true until the reply sets them.
 */
data class ResponseICItem(

    @SerializedName("has_error")
    var hasError: Boolean = true,
    @SerializedName("message")
    var message: String = "",
    @SerializedName("current_page")
    var currentPage: Int = 1,
    @SerializedName("total_page")
    var totalPage: Int = 1,
    @SerializedName("items")
    var items: ArrayList<InventoryItem> = ArrayList()

)
