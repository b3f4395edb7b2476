/*
 * Gson-mapped agenda entry with a date, area and objective; id defaults to -1 when unset.
 */
package com.renbedor.android.counterpart.model

import com.google.gson.annotations.SerializedName

data class WorkPlanAgenda(
    @SerializedName("id") var id: Int = -1,
    @SerializedName("date") var date: String = "",
    @SerializedName("area") var area: String = "",
    @SerializedName("objective") var objective: String = ""
)
