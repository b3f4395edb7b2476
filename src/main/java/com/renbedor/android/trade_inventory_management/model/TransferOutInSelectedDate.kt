/*
 * Holds a selected transfer date and its unit of measure, read by Gson from JSON.
 */
package com.renbedor.android.trade_inventory_management.model

import com.google.gson.annotations.SerializedName

data class TransferOutInSelectedDate(
    @SerializedName("transfer_out_in_selected_date")
    val dateSelected: String,
    @SerializedName("uom")
    val uom: String
)
