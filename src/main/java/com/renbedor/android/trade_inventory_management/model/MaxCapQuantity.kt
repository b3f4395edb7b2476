/*
 * Gson model giving a product's maximum capacity quantity and ending inventory as Doubles, both
 * tied to one uom string.
 */
package com.renbedor.android.trade_inventory_management.model

import com.google.gson.annotations.SerializedName

data class MaxCapQuantity(

    @SerializedName("product_code")
    val productCode: String,

    @SerializedName("max_cap_quantity")

    val maxCapQuantity: Double,

    @SerializedName("uom")
    val uom: String,

    @SerializedName("ending_inventory")

    val endingInventory: Double
)
