/*
 * Holds a note or task filled by Gson from snake_case JSON and turns its raw fields into view
 * values: Android visibility flags, a created label, and the reminder's date and time. The
 * reminder text and the overdue check both join the date part of reminder with the time part of
 * reminderTime before passing the string to DateTimeUtils.
 */
package com.renbedor.android.subordinate_view.model

import android.view.View
import com.renbedor.android.util.DateTimeUtils
import com.google.gson.annotations.SerializedName

data class Notes(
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
) {
    fun hasBranch() = if (branchCode.isEmpty()) View.GONE else View.VISIBLE
    fun isCheck() = status == 1
    /**
     * Uses the app-side creation stamp and falls back to created only when app_created is null, so
     * an empty string still takes the first branch.
     */
    fun getAppCreated() = noteTaskCreated?.let { "Created ${DateTimeUtils.removedTDateTimeGetYmd(it)}" } ?: kotlin.run {
        "Created ${DateTimeUtils.removedTDateTimeGetYmd(created)}"
    }
    fun getReminderValue() = reminder?.let { DateTimeUtils.dateStringToReadableForm("${DateTimeUtils.removedTDateTimeGetYmd(it)} ${DateTimeUtils.removedTDateTimeGetHms(reminderTime)}") } ?: kotlin.run { "" }
    /**
     * Only a null reminder hides the row, so the default empty string keeps it visible.
     */
    fun hasReminder() = if (reminder == null) View.GONE else View.VISIBLE
    fun isOverdue() = reminder?.let { DateTimeUtils.isOverDue("${DateTimeUtils.removedTDateTimeGetYmd(it)} ${DateTimeUtils.removedTDateTimeGetHms(reminderTime)}") } ?: kotlin.run { false }
    fun pinVisibility() = if (isPinned == 1) View.VISIBLE else View.GONE
}
