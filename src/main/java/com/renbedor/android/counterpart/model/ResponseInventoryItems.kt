/*
 * Gson maps one page of inventory items read from the "items" key, with the same paging fields and
 * error-set defaults as the other paged replies.
 */
package com.renbedor.android.counterpart.model

import com.google.gson.annotations.SerializedName

data class ResponseInventoryItems(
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
