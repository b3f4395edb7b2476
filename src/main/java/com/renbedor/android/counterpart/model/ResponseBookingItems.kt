/*
 * Gson maps one page of a booking-items reply onto this holder, with the list read from the
 * "items" key; absent fields keep defaults: error set, page 1 of 1, empty list.
 */
package com.renbedor.android.counterpart.model

import com.google.gson.annotations.SerializedName

data class ResponseBookingItems(
    @SerializedName("has_error")
    var hasError: Boolean = true,
    @SerializedName("message")
    var message: String = "",
    @SerializedName("current_page")
    var currentPage: Int = 1,
    @SerializedName("total_page")
    var totalPage: Int = 1,
    @SerializedName("items")
    var items: ArrayList<BookingItems> = ArrayList<BookingItems>()
)
