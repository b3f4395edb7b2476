/*
 * One day's entry whose scheduleDate text before "T" is matched by ResponseSchedule.getCount.
 */
package com.renbedor.android.counterpart.model

import com.google.gson.annotations.SerializedName

data class Schedule (
        @SerializedName("schedule_date")
        var scheduleDate: String = "",
        @SerializedName("count")
        var count: Int = 0
)
