/*
 * Gson maps one product line of a van sales transaction onto this class, tied to its parent by
 * transaction_id.
 */
package com.renbedor.android.plan.plan_sales.model.last_year_current_month_sales.van

import com.google.gson.annotations.SerializedName

data class VanSalesItems (
        @SerializedName("id")
        var id: Int = -1,

        @SerializedName("transaction_id")
        var transactionId: String="",

        @SerializedName("product_code")
        var productCode: String = "",

        @SerializedName("product_name")
        var productName: String = "",

        @SerializedName("quantity")
        var quantity: String = "",

        @SerializedName("uom")
        var uom: String = "",

        var branchCode:String = "",

        @SerializedName("price_with_tax")
        var priceWithTax: Double = 0.0,

        @SerializedName("price_without_tax")
        var priceWithoutTax: Double = 0.0,

        @SerializedName("created")
        var created: String = ""
)
