/*
 * Gson model for a picklist-id reply; hasError defaults to true until the JSON sets it.
 */
package com.renbedor.android.stock_audit.models

import com.google.gson.annotations.SerializedName

data class PicklistIdResponse(
        @SerializedName("has_error")
        var hasError: Boolean = true,

        @SerializedName("picklist_id")
        var picklistId: String = "",

        @SerializedName("current_date")
        var currentDate: String = ""
)
