/*
 * Gson maps one page of inventories from the "inventories" key; currentPage and totalPage carry
 * paging, and absent fields keep their defaults: error set, empty list.
 */
package com.renbedor.android.counterpart.model

import com.google.gson.annotations.SerializedName

data class ResponseInventory(
    @SerializedName("has_error")
    var hasError: Boolean = true,
    @SerializedName("message")
    var message: String = "",
    @SerializedName("current_page")
    var currentPage: Int = 1,
    @SerializedName("total_page")
    var totalPage: Int = 1,
    @SerializedName("inventories")
    var inventories: ArrayList<Inventory> = ArrayList<Inventory>()
)
