/*
 * Gson-mapped response holding schedule counts per date, where getCount looks up the count for one
 * calendar day.
 */
package com.renbedor.android.work_plan.model

import com.google.gson.annotations.SerializedName

data class ResponseWorkPlan(
    @SerializedName("has_error")
    var hasError: Boolean = true,
    @SerializedName("schedules")
    var workplans: ArrayList<WorkPlan> = arrayListOf()
){
    fun getCount(day: String, month: String, year: String): Int {
        // The month arrives zero-based and is padded to two digits, so "0" becomes "01" and "11"
        // becomes "12".
        var monthAux = (month.toInt() + 1).toString()
        monthAux = if (monthAux.toInt() <= 9) "0$monthAux" else monthAux

        // The day is padded to two digits, so "5" becomes "05".
        val dayAux = if (day.toInt() > 9) day else "0$day"

        val formatDate = "$year-$monthAux-$dayAux"
        for (item in workplans) {
            // The first entry whose date exactly matches year-MM-dd wins, and no match returns 0.
            if (formatDate == item.date)
                return item.count
        }

        return 0
    }
}
