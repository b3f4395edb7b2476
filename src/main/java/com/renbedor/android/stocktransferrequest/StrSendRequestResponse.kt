/*
 * Holds the JSON reply to sending a request, including whether the server auto-approved it.
 */
package com.renbedor.android.stocktransferrequest

import com.google.gson.annotations.SerializedName

data class StrSendRequestResponse(
    @SerializedName("has_error")
    var hasError: Boolean = false,
    @SerializedName("auto_approve")
    var autoApprove: Boolean = false,
    @SerializedName("message")
    var message: String = ""
)
