/*
 * Gson model reading the inventory_in_selected_date key into dateSelected, paired with its uom
 * string.
 */
package com.renbedor.android.trade_inventory_management.model

import com.google.gson.annotations.SerializedName

data class InventoryInSelectedDate(
    @SerializedName("inventory_in_selected_date")
    val dateSelected: String,

    @SerializedName("uom")
    val uom: String
)
