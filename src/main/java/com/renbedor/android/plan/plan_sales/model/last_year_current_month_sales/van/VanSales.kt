/*
 * Gson maps one van sales transaction from JSON onto this class, with its line items nested under
 * the "items" key.
 */
package com.renbedor.android.plan.plan_sales.model.last_year_current_month_sales.van

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and absent JSON keys
 * keep these values: id -1, empty strings, empty item list.
 */
data class VanSales (
        @SerializedName("id")
        var id: Int = -1,

        @SerializedName("transaction_id")
        var transactionId: String = "",

        @SerializedName("branch_code")
        var branchCode: String = "",

        @SerializedName("items")
        var vanItems: MutableList<VanSalesItems> = arrayListOf<VanSalesItems>(),

        @SerializedName("transaction_date")
        var dateCreated: String = ""

)
