/*
 * Holds one Gson-parsed page of tracked assets, plus an error flag, a message and the total page
 * count.
 */
package com.renbedor.android.asset_tracker.model

import com.google.gson.annotations.SerializedName

/**
 * Built with no arguments, hasError starts true and totalPage starts 1.
 */
data class TrackedAssetRequest(
    @SerializedName("has_error")
    var hasError: Boolean = true,
    @SerializedName("message")
    var message: String = "",
    @SerializedName("data")
    var assets: ArrayList<AssetTrackedData> = arrayListOf(),
    @SerializedName("total_page")
    var totalPage: Int = 1
)
