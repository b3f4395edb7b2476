/*
 * Gson model holding one nullable ending inventory date string from JSON.
 */
package com.renbedor.android.trade_inventory_management.model

import com.google.gson.annotations.SerializedName

data class EndingInvDate(
    @SerializedName("ending_inv_date")
    val endingInvDate: String?
)
