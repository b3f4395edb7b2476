/*
 * Declares a repository that keeps an InvoiceCallback, but its getInvoiceSummary has an empty
 * body, so nothing in this class ever calls the callback.
 */
package com.renbedor.android.baof_summary.invoice_summary.repository

import com.renbedor.android.baof_summary.invoice_summary.model.Invoice
import com.renbedor.android.request.APIService

@Deprecated(
    message = "no need to use this file, gonna use kotlin approach request"
)
class InvoiceSummaryRepository (val callback: InvoiceCallback) {

    // Intentionally empty: requests are made from the view models instead
    fun getInvoiceSummary(
        apiService: APIService,
        pageNumber: String,
        companyId: String,
        username: String,
        searchColumn: String,
        searchParam: String,
        salesOrderNumber: String = ""
    ) {
    }


    /**
     * Results come back as one page of invoices plus the total page count, and any failure comes
     * back as the thrown cause.
     */
    interface InvoiceCallback {
        fun onDownloadSuccess(
            _invoices: List<Invoice>,
            totalPageValue: Int
        )

        fun onDownloadUploadError(throwable: Throwable)
    }
}
