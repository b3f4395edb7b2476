/*
 * Gson-mapped paged reply carrying the pick list short names; the defaults, including hasError
 * true, apply to fields the JSON omits.
 */
package com.renbedor.android.stock_audit.objects

import com.google.gson.annotations.SerializedName

class PickListResponse(
    @SerializedName("has_error") var hasError: Boolean = true,
    @SerializedName("message") var message: String = "",
    @SerializedName("current_page") var currentPage: Int = 1,
    @SerializedName("total_page") var totalPage: Int = 1,
    @SerializedName("data") var shortNameList: List<PickListShortName> = emptyList()
)
