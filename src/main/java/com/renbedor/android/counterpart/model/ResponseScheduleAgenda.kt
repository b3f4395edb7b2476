/*
 * Gson-mapped agenda response; a body without "has_error" keeps the default true, so it reads as
 * an error.
 */
package com.renbedor.android.counterpart.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ResponseScheduleAgenda (
        @SerializedName("has_error")
        var hasError: Boolean = true,
        @SerializedName("message")
        var message: String = "",
        @SerializedName("schedules")
        var schedules: ArrayList<ScheduleAgenda> = ArrayList()
)
