/*
 * Gson-mapped agenda response with an error flag, a message and agenda entries, where hasError
 * stays true unless the JSON sets it.
 */
package com.renbedor.android.work_plan.model

import com.google.gson.annotations.SerializedName

data class ResponseWorkPlanAgenda (
    @SerializedName("has_error")
    var hasError: Boolean = true,
    @SerializedName("message")
    var message: String = "",
    @SerializedName("agendas")
    var agendas: ArrayList<WorkPlanAgenda> = arrayListOf()
)
