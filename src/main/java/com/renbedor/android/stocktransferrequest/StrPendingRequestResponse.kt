/*
 * Holds the JSON reply to a pending-request check, which Gson maps by the snake_case keys in
 * SerializedName.
 */
package com.renbedor.android.stocktransferrequest

import com.google.gson.annotations.SerializedName

data class StrPendingRequestResponse(
    @SerializedName("has_error")
    var hasError: Boolean = false,
    @SerializedName("message")
    var message: String = "",
    @SerializedName("has_pending_request")
    var hasPendingRequest: Boolean = false,
)
