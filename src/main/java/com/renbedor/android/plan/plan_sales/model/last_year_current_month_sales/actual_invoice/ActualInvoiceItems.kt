/*
 * Maps one invoice line item from JSON with Gson, where each @SerializedName links a snake_case
 * key to a property. Because every parameter has a default, a missing key leaves that default.
 */
package com.renbedor.android.plan.plan_sales.model.last_year_current_month_sales.actual_invoice

import com.google.gson.annotations.SerializedName

/**
 * quantity_received fills quantity, and priceWithTax is a Double while the other amounts are
 * strings.
 */
data class ActualInvoiceItems(
    @SerializedName("id")
    var id: String = "",

    @SerializedName("invoice_number")
    var invoiceNumber: String = "",

    @SerializedName("product_code")
    var productCode: String = "",

    @SerializedName("product_name")
    var productName: String = "",

    @SerializedName("quantity_invoiced")
    var invoicedQuantity: String = "",

    @SerializedName("quantity_received")
    var quantity: String = "",

    @SerializedName("uom")
    var uom: String = "",

    @SerializedName("branch_code")
    var branchCode: String = "",

    @SerializedName("price_with_tax")
    var priceWithTax: Double = 0.0,

    @SerializedName("price_without_tax")
    var priceWithoutTax: String = "",

    @SerializedName("created")
    var created: String = ""
)
