/*
 * Holds one invoice record as Gson reads it from JSON, with each SerializedName key mapped onto a
 * Kotlin property.
 */
package com.renbedor.android.plan.plan_sales.model.last_year_current_month_sales.actual_invoice

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so a key missing from the JSON leaves id at -1 and the strings
 * empty.
 */
data class ActualInvoiceSales(
    @SerializedName("id") var id: Int = -1,
    @SerializedName("invoice_number") var invoiceNumber: String = "",
    @SerializedName("branch_code") var branchCode: String = "",
    @SerializedName("AppInvoiceItems") var invoiceItems: ActualInvoiceItems = ActualInvoiceItems(),
    @SerializedName("created") var dateCreated: String = ""
)
