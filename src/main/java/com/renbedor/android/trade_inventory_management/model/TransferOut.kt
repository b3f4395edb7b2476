/*
 * Gson model reading the total_transfer_out count into the property named totalTransferIn, with
 * its uom and selected date.
 */
package com.renbedor.android.trade_inventory_management.model

import com.google.gson.annotations.SerializedName

data class TransferOut(
    @SerializedName("total_transfer_out")
    val totalTransferIn: Int,

    @SerializedName("uom")
    val uom: String,

    @SerializedName("selected_date")
    val selectedDate: String,
)
