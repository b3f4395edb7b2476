/*
 * Gson model holding one nullable beginning inventory date string from JSON.
 */
package com.renbedor.android.trade_inventory_management.model

import com.google.gson.annotations.SerializedName

data class BeginningInvDate(
    @SerializedName("beginning_inv_date")
    val beginningInvDate: String?
)
