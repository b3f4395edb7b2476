/*
 * One adjustment request item; Gson writes picklistId under the picklist_id key.
 */
package com.renbedor.android.stock_audit

import com.google.gson.annotations.SerializedName

data class AdjustmentPayload(
    @SerializedName("entity") val entity: String,
    @SerializedName("header") val header: List<Header>,
    @SerializedName("picklist_id") val picklistId: String
)
