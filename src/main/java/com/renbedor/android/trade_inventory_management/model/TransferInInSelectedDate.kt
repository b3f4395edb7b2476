/*
 * Gson model reading the transfer_in_in_selected_date key into dateSelected, paired with its uom
 * string.
 */
package com.renbedor.android.trade_inventory_management.model

import com.google.gson.annotations.SerializedName

data class TransferInInSelectedDate(
    @SerializedName("transfer_in_in_selected_date")
    val dateSelected: String,

    @SerializedName("uom")
    val uom: String
)
