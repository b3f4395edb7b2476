/*
 * Gson model for a paged ticket list response, carrying an error flag, a server message, the
 * tickets and a total page count.
 */
package com.renbedor.android.help_center.model

import com.google.gson.annotations.SerializedName

data class TicketRequest(
    @SerializedName("has_error") var hasError: Boolean = true,
    @SerializedName("message") var message: String = "",
    @SerializedName("tickets") var tickets: MutableList<Ticket> = mutableListOf(),
    @SerializedName("total_page") var totalPage: Int = 1,
)
