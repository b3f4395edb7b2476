/*
 * Gson model for a count-sheet upload response: an error flag and a message.
 */
package com.renbedor.android.countsheet_details.model

import com.google.gson.annotations.SerializedName

data class ResponseCountSheet(
    @SerializedName("has_error")
    var hasError: Boolean? = null,

    @SerializedName("message")
    var message: String? = null
)
