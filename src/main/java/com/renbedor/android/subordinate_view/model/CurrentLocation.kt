/*
 * Holds one location report read by Gson from JSON keys named in each @SerializedName. When built
 * in Kotlin without them, both flags default to true and message to empty.
 */
package com.renbedor.android.subordinate_view.model

import com.google.gson.annotations.SerializedName

data class CurrentLocation(
    @SerializedName("has_error") var hasError: Boolean = true,
    @SerializedName("has_visit") var hasVisit: Boolean = true,
    @SerializedName("message") var message: String = "",
    @SerializedName("longitude") var longitude: Double,
    @SerializedName("latitude") var latitude: Double,
    @SerializedName("branch_name") var branchName: String,
    @SerializedName("timestamp") var dateTime: String
)
