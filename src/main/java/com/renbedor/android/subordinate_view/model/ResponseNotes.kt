/*
 * Carries one page of notes read from the "notes_and_tasks" JSON key into notes, alongside the
 * error and paging fields.
 */
package com.renbedor.android.subordinate_view.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Defaults apply to each missing key; for example, a body without current_page yields currentPage
 * 1.
 */
data class ResponseNotes(
    @SerializedName("has_error")
    var hasError : Boolean = true,
    @SerializedName("message")
    var message : String = "",
    @SerializedName("current_page")
    var currentPage : Int =1,
    @SerializedName("total_page")
    var totalPage : Int = 1,
    @SerializedName("notes_and_tasks")
    var notes : ArrayList<Notes> = arrayListOf()
)
