/*
 * Gson-mapped single agenda entry with date, area and objective, where id stays -1 when the JSON
 * omits it.
 */
package com.renbedor.android.work_plan.model

import com.google.gson.annotations.SerializedName

data class WorkPlanAgenda(
    @SerializedName("id")
    var id: Int = -1,
    @SerializedName("date")
    var date: String = "",
    @SerializedName("area")
    var area: String = "",
    @SerializedName("objective")
    var objective: String = ""
)
