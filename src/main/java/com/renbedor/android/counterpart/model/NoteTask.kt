/*
 * Holds one note or task record read from JSON through Gson, and adds getters that turn its raw
 * fields into View visibility constants and display text. The reminder getters join the date part
 * of reminder with the time part of reminderTime into one "date time" string before handing it to
 * DateTimeUtils.
 */
package com.renbedor.android.counterpart.model

import android.view.View
import com.renbedor.android.util.DateTimeUtils
import com.google.gson.annotations.SerializedName

data class NoteTask (
        @SerializedName("type")
        var type: Int = 2,
        @SerializedName("unique_id")
        var uniqueId: String = "",
        @SerializedName("title")
        var title: String = "",
        @SerializedName("body")
        var body: String = "",
        @SerializedName("branch_code")
        var branchCode: String = "",
        @SerializedName("branch_name")
        var branchName: String = "",
        @SerializedName("account_code")
        var accountCode: String = "",
        @SerializedName("account_name")
        var accountName: String = "",
        @SerializedName("reminder")
        var reminder: String? = "",
        @SerializedName("reminder_time")
        var reminderTime: String = "",
        @SerializedName("status")
        var status: Int = 0,
        @SerializedName("created")
        var created: String = "",
        @SerializedName("app_created")
        var noteTaskCreated: String? = "",
        @SerializedName("is_pinned")
        var isPinned: Int = 0
)
{
    /**
     * GONE only when branchCode is empty.
     */
    fun hasBranch() : Int {
        if (branchCode.isEmpty()) return View.GONE
        return View.VISIBLE
    }

    /**
     * Formats the joined reminder date and reminderTime into readable text; gives an empty string
     * when reminder is null.
     */
    val reminderValue : String get() {
        var str = ""
        if(reminder != null)
            str = DateTimeUtils.dateStringToReadableForm("${DateTimeUtils.removedTDateTimeGetYmd(reminder!!)} ${DateTimeUtils.removedTDateTimeGetHms(reminderTime)}")
        return str
    }

    /**
     * Only a null reminder hides the view, so an empty reminder string still yields VISIBLE.
     */
    fun hasReminder(): Int {
        if (reminder == null) return View.GONE
        return View.VISIBLE
    }

    /**
     * Prefers the app_created date and falls back to created only when it is null.
     */
    val appCreated : String get() {
        if(noteTaskCreated == null)
            return "Created ${DateTimeUtils.removedTDateTimeGetYmd(created)}"
        else
            return "Created ${DateTimeUtils.removedTDateTimeGetYmd(noteTaskCreated!!)}"
    }

    /**
     * Only status 1 counts as checked; any other value gives false.
     */
    val isCheck: Boolean get() = status == 1

    /**
     * Uses the same joined string as reminderValue; a null reminder is never overdue.
     */
    val isOverdue: Boolean get() {
        var result = false
        if(reminder != null)
            result = DateTimeUtils.isOverDue("${DateTimeUtils.removedTDateTimeGetYmd(reminder!!)} ${DateTimeUtils.removedTDateTimeGetHms(reminderTime)}")
        return result
    }

    /**
     * Any isPinned value other than 1 hides the pin.
     */
    fun pinVisibility(): Int = if(isPinned == 1) View.VISIBLE else View.GONE

}
