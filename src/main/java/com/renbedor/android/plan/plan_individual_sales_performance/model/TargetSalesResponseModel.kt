/*
 * Wraps a paged JSON list of target-and-sales rows with an error flag and page counts.
 */
package com.renbedor.android.plan.plan_individual_sales_performance.model

import com.google.gson.annotations.SerializedName

/**
 * hasError defaults to true, so a reply missing that field reads as failed.
 */
data class TargetSalesResponseModel(
    @SerializedName("has_error")
    var hasError: Boolean? = true,

    @SerializedName("current_page")
    var currentPage: Int? = 1,

    @SerializedName("total_page")
    var totalPage: Int? = 1,

    @SerializedName("total_data_count")
    var totalDataCount: Int? = 0,

    @SerializedName("current_page_data_count")
    var currentPageDataCount: Int? = 0,

    @SerializedName("data")
    var targetSales: List<TargetSalesModel>? = null
)
