/*
 * Gson fills this data class from a paged notes-and-tasks response, and keys absent from the JSON
 * keep the defaults below.
 */
package com.renbedor.android.notesandtasksv2.model

import com.google.gson.annotations.SerializedName

/**
 * hasError defaults to true, so a body without the flag reads as an error.
 */
data class NotesAndTaskResponse(
    // "has_error":true,"message":"Successfully fetched.","current_page":1,"total_page":5,"notes_and_tasks":

    @SerializedName("has_error")
    var hasError: Boolean = true,

    @SerializedName("message")
    var message: String = "",

    @SerializedName("current_page")
    var currentPage: Int = 1,

    @SerializedName("total_page")
    var totalPage: Int = 1,

    @SerializedName("notes_and_tasks")
    var notesAndTasks: ArrayList<NotesTaskModel> = ArrayList()
)
