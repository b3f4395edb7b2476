/*
 * Gson-mapped page of notes and tasks; constructor defaults set hasError true, both page counters
 * to 1 and the list empty when fields are absent.
 */
package com.renbedor.android.counterpart.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class NoteTaskResponse (
        @SerializedName("has_error")
        var hasError : Boolean = true,
        @SerializedName("message")
        var message : String = "",
        @SerializedName("current_page")
        var currentPage : Int = 1,
        @SerializedName("total_page")
        var totalPage : Int = 1,
        @SerializedName("notes_and_tasks")
        var notes : ArrayList<NoteTask> = arrayListOf()
)
