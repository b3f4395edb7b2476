/*
 * Holds a bug-report response parsed by Gson from has_error, message and ticket_id; its defaults
 * mean an error and no ticket.
 */
package com.renbedor.android.help_center.model

import com.google.gson.annotations.SerializedName

data class ReportBug(
    @SerializedName("has_error")
    var hasError: Boolean = true,

    @SerializedName("message")
    var message: String = "",

    @SerializedName("ticket_id")
    var ticketId: Int = -1
)
