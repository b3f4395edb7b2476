/*
 * Maps a user reply whose JSON data array holds plain strings, with has_error true when absent.
 */
package com.renbedor.android.shopmetrix_compliance_report.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ResponseUser(
    @SerializedName("has_error")
    var hasError: Boolean = true,

    @SerializedName("message")
    var message: String = "",

    @SerializedName("data")
    var users: ArrayList<String> = arrayListOf()
)
