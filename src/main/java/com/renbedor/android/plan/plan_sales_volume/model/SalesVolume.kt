/*
 * Gson model of one sales volume page response, with each JSON key mapped by SerializedName, for
 * example "total_page" into totalPage.
 */
package com.renbedor.android.plan.plan_sales_volume.model

import com.google.gson.annotations.SerializedName

data class SalesVolume(
    @SerializedName("current_page")
    val currentPage: Int,
    @SerializedName("has_error")
    val hasError: Boolean,
    @SerializedName("SalesVolume")
    val salesVolume: List<SalesVolumeItem>,
    @SerializedName("total_data_count")
    val totalDataCount: Int,
    @SerializedName("total_page")
    val totalPage: Int
)
