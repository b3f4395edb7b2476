/*
 * Gson model of one guard-counted item, mapping JSON short_name to itemCode.
 */
package com.renbedor.android.stock_audit

import com.google.gson.annotations.SerializedName

data class GuardItem(
    @SerializedName("short_name")
    val itemCode: String,
    @SerializedName("guard_qty")
    val guardQty: String
)
