/*
 * Maps one page of a paginated JSON invoice response as parsed by Gson: an error flag, paging
 * counters and that page's invoices read from actual_invoices.
 */
package com.renbedor.android.baof_summary.invoice_summary.model

import com.google.gson.annotations.SerializedName

data class InvoiceResponse(
        @SerializedName("has_error")
        var hasError: Boolean,
        @SerializedName("current_page")
        var currentPage: Int,
        @SerializedName("total_page")
        var totalPage: Int,
        @SerializedName("total_data_count")
        var totalDataCount: Int,
        @SerializedName("current_page_data_count")
        var currentPageDataCount: Int,
        @SerializedName("actual_invoices")
        var data: List<Invoice>
)
