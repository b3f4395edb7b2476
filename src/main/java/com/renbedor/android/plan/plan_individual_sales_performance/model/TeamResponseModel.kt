/*
 * Wraps a paged JSON team list with an error flag, message and selling-days text.
 */
package com.renbedor.android.plan.plan_individual_sales_performance.model

import com.google.gson.annotations.SerializedName

/**
 * hasError, message and teamList are declared non-null, defaulting to true, empty text and an
 * empty mutable list.
 */
data class TeamResponseModel (
    @SerializedName("has_error")
    var hasError: Boolean = true,

    @SerializedName("message")
    var message: String = "",

    @SerializedName("current_page")
    var currentPage: Int? = 1,

    @SerializedName("total_page")
    var totalPage: Int? = 1,

    @SerializedName("total_data_count")
    var totalDataCount: Int? = 0,

    @SerializedName("selling_days")
    var sellingDays: String? = "",

    @SerializedName("data")
    var teamList: MutableList<TeamModel> = mutableListOf()
)
