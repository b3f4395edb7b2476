/*
 * Gson-mapped day entry pairing a date string with its schedule count.
 */
package com.renbedor.android.work_plan.model

import com.google.gson.annotations.SerializedName

data class WorkPlan(
    @SerializedName("date")
    var date: String = "",
    @SerializedName("count")
    var count: Int = 0
)
