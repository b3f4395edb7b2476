/*
 * Gson model that pairs a dispatch and its items with the guard's check and counted items. The
 * JSON keys are snake_case.
 */
package com.renbedor.android.stock_audit

import com.google.gson.annotations.SerializedName

data class Header(
    @SerializedName("dispatcher")
    val dispatcher: Int,
    @SerializedName("date_dispatch")
    val dateDispatch: String,
    @SerializedName("dispatch_items")
    val dispatchItems: List<DispatchItem>,
    @SerializedName("guard_id")
    val guardId: Int,
    @SerializedName("guard_date_time")
    val guardDateTime: String,
    @SerializedName("guard_items")
    val guardItems: List<GuardItem>
)
