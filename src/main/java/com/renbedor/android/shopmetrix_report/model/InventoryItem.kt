/*
 * Holds one product line of an inventory as Gson decodes it, with prices and counts as strings.
 */
package com.renbedor.android.shopmetrix_report.model

import com.google.gson.annotations.SerializedName

data class InventoryItem(
    @SerializedName("product_name") var name: String = "",
    @SerializedName("product_code") var code: String = "",
    @SerializedName("uom") var unitOfMeasure: String = "",
    @SerializedName("retail") var retail: String = "",
    @SerializedName("inventory") var beginningInventory: String = "",
)
