/*
 * Carries one page of field execution elements parsed from JSON, with each SerializedName key
 * feeding the property below it.
 */
package com.renbedor.android.subordinate_view.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Missing keys keep their defaults, so hasError stays true and both page counters stay at 1.
 */
data class ResponseFieldExecutionElements (
    @SerializedName("has_error")
    var hasError : Boolean = true,
    @SerializedName("message")
    var message : String = "",
    @SerializedName("current_page")
    var currentPage : Int = 1,
    @SerializedName("total_page")
    var totalPage : Int = 1,
    @SerializedName("elements")
    var elements : ArrayList<FieldExecutionElement> = arrayListOf()
)
