/*
 * Holds a Gson-parsed schedules response and looks up the count recorded for one calendar day.
 */
package com.renbedor.android.counterpart.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ResponseSchedule(
        @SerializedName("has_error")
        var hasError: Boolean = true,
        @SerializedName("schedules")
        var schedules: ArrayList<Schedule> = ArrayList()
) {
    // month is zero-based; builds a yyyy-MM-dd key matched against the date part of scheduleDate
    fun getCount(day: String, month: String, year: String): Int {
        // Example: month "0" becomes "01" and "11" becomes "12"; non-numeric text throws.
        val localMonth = "${month.toInt() + 1}".let{
            if (month.toInt() + 1 <= 9) "0$it" else it
        }

        val date = "$year-$localMonth-${day.let{
            if (day.toInt() <= 9) "0$it" else it
        }}"

        var count = 0
        // Only the first matching entry counts, so duplicate dates keep the earlier count; no
        // match leaves 0.
        for (schedule in schedules){
            if (date == schedule.scheduleDate.split("T")[0]) {
                count = schedule.count
                break
            }
        }

        return count
    }
}
