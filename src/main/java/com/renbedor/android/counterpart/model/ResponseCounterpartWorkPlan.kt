/*
 * Holds per-day work-plan counts that Gson reads from a reply's "schedules" array, and looks up
 * one day's count from day, month and year strings.
 */
package com.renbedor.android.counterpart.model

import com.google.gson.annotations.SerializedName

data class ResponseCounterpartWorkPlan(
    @SerializedName("has_error")
    var hasError: Boolean = true,
    @SerializedName("schedules")
    var workplans: ArrayList<WorkPlan> = ArrayList<WorkPlan>()) {

    // month is zero-based; the lookup key is "yyyy-MM-dd"
    fun getCount(
        day: String,
        month: String,
        year: String
    ): Int {
        val monthNumber = (month.toInt() + 1).toString()
        // Single-digit month and day get a leading zero; for example, day "5" and month "8" give
        // year + "-09-05".
        val date =
            year + "-" + (if ((month.toInt() + 1 <= 9)) ("0" + monthNumber) else monthNumber) + "-" + (if ((day.toInt() <= 9)) ("0" + day) else day)
        // Linear scan in which the first plan with an equal date string wins; non-numeric day or
        // month input throws in toInt() above.
        for (plan in workplans) {
            if (date == plan.date) {
                return plan.count
            }
        }

        // A day with no matching plan, including an empty list, counts as zero.
        return 0
    }
}
