/*
 * Carries one page of field execution forms from JSON, using the same error, message and paging
 * keys as the elements response.
 */
package com.renbedor.android.subordinate_view.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * An absent has_error key leaves hasError true, and an absent forms key leaves an empty list.
 */
data class ResponseFieldExecutionForms (
    @SerializedName("has_error")
    var hasError : Boolean = true,
    @SerializedName("message")
    var message : String = "",
    @SerializedName("current_page")
    var currentPage : Int = 1,
    @SerializedName("total_page")
    var totalPage : Int = 1,
    @SerializedName("forms")
    var forms : ArrayList<FieldExecutionForm> = arrayListOf()
)
