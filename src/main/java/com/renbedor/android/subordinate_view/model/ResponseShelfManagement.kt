/*
 * Carries one page of shelf entries from the "shelf" JSON key, alongside an error flag, a message
 * and paging counters.
 */
package com.renbedor.android.subordinate_view.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * A body of {} yields hasError true, an empty message and an empty shelf list.
 */
data class ResponseShelfManagement(
    @SerializedName("has_error")
    var hasError : Boolean = true,
    @SerializedName("message")
    var message : String = "",
    @SerializedName("current_page")
    var currentPage: Int = 1,
    @SerializedName("total_page")
    var totalPage: Int = 1,
    @SerializedName("shelf")
    var shelf : ArrayList<ShelfManagement> = arrayListOf()
)
