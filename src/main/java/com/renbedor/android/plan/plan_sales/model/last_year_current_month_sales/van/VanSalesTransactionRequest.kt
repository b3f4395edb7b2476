/*
 * Gson maps the paged envelope of a van sales download onto this class.
 */
package com.renbedor.android.plan.plan_sales.model.last_year_current_month_sales.van

import com.google.gson.annotations.SerializedName

/**
 * The hasError flag defaults to true, so a reply that omits "has_error" reads as failed. The
 * transactions sit under "downloadData", and totalPage defaults to 1.
 */
data class VanSalesTransactionRequest (
        @SerializedName("has_error")
        var hasError:Boolean = true,

        @SerializedName("message")
        var message:String = "",

        @SerializedName("downloadData")
        var vanSalesList:MutableList<VanSales> = arrayListOf<VanSales>(),

        @SerializedName("total_page")
        var totalPage:Int = 1
)
