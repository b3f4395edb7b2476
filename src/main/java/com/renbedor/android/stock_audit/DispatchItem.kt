/*
 * Holds one dispatched item's code and quantity, which Gson maps from JSON keys.
 */
package com.renbedor.android.stock_audit

import com.google.gson.annotations.SerializedName

data class DispatchItem(
    @SerializedName("short_name") val itemCode : String,
    @SerializedName("dispatch_qty") val dispatchQty : String,
)
