package com.renbedor.android.plan.plan_sales.model.last_year_current_month_sales.actual_invoice

import com.google.gson.annotations.SerializedName

/*
* data class for request to get invoice transactions
* */
data class ActualInvoiceSalesTransactionRequest(
    @SerializedName("has_error") var hasError: Boolean = true,
    @SerializedName("message") var message: String = "",
    @SerializedName("actual_invoices") var actualInvoiceList: List<ActualInvoiceSales> = ArrayList(),
    @SerializedName("total_page") var totalPage: Int = 1
)
