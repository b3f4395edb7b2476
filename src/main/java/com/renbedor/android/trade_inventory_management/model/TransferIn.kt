/*
 * Gson model for a total transfer-in count held as an Int, with its uom and a selected date
 * string.
 */
package com.renbedor.android.trade_inventory_management.model

import com.google.gson.annotations.SerializedName

data class TransferIn(
    @SerializedName("total_transfer_in")
    val totalTransferIn: Int,

    @SerializedName("uom")
    val uom: String,

    @SerializedName("selected_date")
    val selectedDate: String
)
