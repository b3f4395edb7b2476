/*
 * Carries one parsed asset-detail reply: an error flag, a message, forms and at most one asset.
 */
package com.renbedor.android.asset_tracker.model

import com.google.gson.annotations.SerializedName

data class TrackerAssetDetailsRequest(
    @SerializedName("has_error")
    var hasError: Boolean = true,
    @SerializedName("message")
    var message: String = "",
    var forms: ArrayList<AssetForm> = arrayListOf(),
    @SerializedName("assets")
    var trackedAssetData : AssetTrackedData? = null,
)
