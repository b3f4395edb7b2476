/*
 * One branch agenda entry parsed by Gson; id defaults to -1 when absent.
 */
package com.renbedor.android.counterpart.model

import com.renbedor.android.util.DateTimeUtils
import com.google.gson.annotations.SerializedName

data class ScheduleAgenda(
        @SerializedName("id")
        var id: Int = -1,
        @SerializedName("branch_name")
        var branchName: String = "",
        @SerializedName("branch_code")
        var branchCode: String = "",
        @SerializedName("time")
        var scheduleTime: String = ""
) {
    /**
     * Computed on each read from scheduleTime, and declared outside the constructor, so equals,
     * copy and toString ignore it.
     */
    val formattedTime: String get() = DateTimeUtils.removedTDateTimeGetHms(scheduleTime)
}
