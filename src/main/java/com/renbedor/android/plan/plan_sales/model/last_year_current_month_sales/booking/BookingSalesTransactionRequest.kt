/*
 * Wraps one page of booked sales orders from the API, with an error flag, message and page count.
 */
package com.renbedor.android.plan.plan_sales.model.last_year_current_month_sales.booking

import com.google.gson.annotations.SerializedName

/**
 * Until set, hasError stays true and totalPage stays 1.
 */
data class BookingSalesTransactionRequest(
        @SerializedName("has_error") var hasError: Boolean = true,
        @SerializedName("message") var message: String = "",
        @SerializedName("SalesOrder") var salesOrder: MutableList<BookingSalesOrder> = mutableListOf(),
        @SerializedName("total_page") var totalPage: Int = 1
)
