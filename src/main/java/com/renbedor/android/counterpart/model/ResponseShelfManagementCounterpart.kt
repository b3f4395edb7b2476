/*
 * Gson-mapped paged response carrying shelf records for a counterpart.
 */
package com.renbedor.android.counterpart.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Paging fields default to 1, so a body without them reads as a single page; hasError defaults to
 * true.
 */
data class ResponseShelfManagementCounterpart (
        @SerializedName("has_error")
        var hasError: Boolean = true,
        @SerializedName("message")
        var message: String = "",
        @SerializedName("current_page")
        var currentPage: Int = 1,
        @SerializedName("total_page")
        var totalPage: Int = 1,
        @SerializedName("shelf")
        var shelf: ArrayList<ShelfManagementInfo> = ArrayList()
)
