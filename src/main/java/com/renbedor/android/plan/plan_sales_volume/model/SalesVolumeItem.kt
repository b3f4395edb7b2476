/*
 * Holds one sales row that Gson builds from JSON, with each SerializedName key mapping a
 * snake_case field to a property. Gross and net amounts and quantities each come as a current and
 * yago pair, and invoiceDate stays as raw text.
 */
package com.renbedor.android.plan.plan_sales_volume.model

import com.google.gson.annotations.SerializedName

/**
 * Amounts and quantities are Int, so Gson rejects a JSON value with a fractional part instead of
 * rounding it, and the whole parse fails.
 */
data class SalesVolumeItem(
    @SerializedName("account_code")
    val accountCode: String,
    @SerializedName("account_name")
    val accountName: String,
    @SerializedName("branch_code")
    val branchCode: String,
    @SerializedName("branch_name")
    val branchName: String,
    @SerializedName("brand")
    val brand: String,
    @SerializedName("gross_amount_current")
    val grossAmountCurrent: Int,
    @SerializedName("gross_amount_yago")
    val grossAmountYago: Int,
    @SerializedName("gross_quantity_current")
    val grossQuantityCurrent: Int,
    @SerializedName("gross_quantity_yago")
    val grossQuantityYago: Int,
    @SerializedName("invoice_date")
    val invoiceDate: String,
    @SerializedName("net_amount_current")
    val netAmountCurrent: Int,
    @SerializedName("net_amount_yago")
    val netAmountYago: Int,
    @SerializedName("net_quantity_current")
    val netQuantityCurrent: Int,
    @SerializedName("net_quantity_yago")
    val netQuantityYago: Int,
    @SerializedName("product_category")
    val productCategory: String,
    @SerializedName("product_code")
    val productCode: String,
    @SerializedName("product_name")
    val productName: String,
    @SerializedName("products")
    val products: String
)
