/*
 * Gson-mapped pair of a date string and its count, zero by default.
 */
package com.renbedor.android.counterpart.model

import com.google.gson.annotations.SerializedName

data class WorkPlan(
    @SerializedName("date") var date: String = "",
    @SerializedName("count") var count: Int = 0
)
