/*
 * Wraps one page of a paged server reply, whose list sits under the key inventories but holds
 * AvailabilitySummary objects.
 */
package com.renbedor.android.shopmetrix_report.model

import com.google.gson.annotations.SerializedName

class ResponseAvailabilitySummary(
    @SerializedName("has_error") var hasError: Boolean = true,
    @SerializedName("message") var message: String = "",
    @SerializedName("current_page") var currentPage: Int = 1,
    @SerializedName("total_page") var totalPage: Int = 1,
    @SerializedName("inventories") var inventories: ArrayList<AvailabilitySummary> = arrayListOf()
)
