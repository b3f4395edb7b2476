/*
 * Holds one note or task that Gson reads from the notes_and_tasks array. Helper methods turn its
 * fields into Android View visibility constants for the branch, reminder and pin indicators.
 * Another helper picks a creation timestamp to pass through DateTimeUtils.
 */
package com.renbedor.android.notesandtasksv2.model

import android.view.View
import com.renbedor.android.util.DateTimeUtils
import com.google.gson.annotations.SerializedName

data class NotesTaskModel(
    @SerializedName("type")
    var type: Int =1,

    @SerializedName("id")
    var id: String ="",

    @SerializedName("unique_id")
    var uniqueId: String ="",

    @SerializedName("title")
    var title: String =  "",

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

    @SerializedName("date_seen")
    var  dateSeen: String = "",

    @SerializedName("reminder")
    var reminder: String? = "",

    @SerializedName("reminder_time")
    var reminderTime: String ="",

    @SerializedName("status")
    var status: Int = 0,

    @SerializedName("created")
    var created: String = "",

    @SerializedName("app_created")
    var noteTaskCreated : String? = "",


    @SerializedName("is_pinned")
    var isPinned: Int =0
){
    /**
     * Only an empty branchCode gives GONE; any non-empty code, even whitespace, gives VISIBLE.
     */
    fun hasBranch(): Int
    {
        return if (branchCode.isEmpty()) { View.GONE }
        else { View.VISIBLE }
    }

    /**
     * Prefers app_created over created and falls back only when app_created is null; an empty
     * app_created string is still passed on as is.
     */
    fun getAppCreated() : String{
        return if(noteTaskCreated == null) {
            DateTimeUtils.removedTDateTimeGetYmd(created)
        }else{
            DateTimeUtils.removedTDateTimeGetYmd(noteTaskCreated)
        }
    }

    /**
     * Only null hides the reminder; the default empty string gives VISIBLE.
     */
    fun hasReminder(): Int
    {
        return if (reminder == null) { View.GONE }
        else { View.VISIBLE }
    }

    /**
     * Shows the pin only when isPinned is exactly 1; 0 or any other value gives GONE.
     */
    fun pinVisibility() : Int{
        return if(isPinned == 1) {
            View.VISIBLE
        }else{
            View.GONE
        }
    }

}
