/*
 * Holds one inventory row whose JSON keys Gson maps through the SerializedName names; each field
 * defaults to an empty string or -1. The check and get methods turn the -1 markers and the numeric
 * stock codes into display text.
 */
package com.renbedor.android.counterpart.model

import com.google.gson.annotations.SerializedName

data class InventoryItem(
    @SerializedName("inventory_location") var inventoryLocation: String = "",
    @SerializedName("product_name") var name: String = "",
    @SerializedName("product_code") var code: String = "",
    @SerializedName("uom") var unitOfMeasure: String = "",
    @SerializedName("price_with_tax") var priceWithTax: String = "",
    @SerializedName("price_without_tax") var priceWithoutTax: String = "",
    @SerializedName("beginning_inventory") var beginningInventory: String = "",
    @SerializedName("transfer_in") var transferIn: String = "",
    @SerializedName("transfer_out") var transferOut: String = "",
    @SerializedName("stock_availability") var stockAvailability: Int = -1,
    @SerializedName("stock_weight") var stockWeight: Int = -1,
    @SerializedName("product_status") var productStatus: String = "",
    @SerializedName("selected_date") var selectedDate: String = ""
) {

    fun checkTransferIn(): String {
        // Only the exact string "-1" becomes empty; any other text, such as "5" or "", is returned
        // unchanged.
        return when (transferIn) {
            "-1" -> ""
            else -> transferIn
        }
    }

    fun checkTransferOut(): String {
        return when (transferOut) {
            "-1" -> ""
            else -> transferOut
        }
    }

    fun checkBeginningInventory(): String {
        return when (beginningInventory) {
            "-1" -> ""
            else -> beginningInventory
        }
    }

    // Stock Availability
    fun getProductAvailability(): String {
        // For example, 2 yields "With Stock", while the default -1 or any unlisted code yields an
        // empty string.
        return when (stockAvailability) {
            2 -> "With Stock"
            1 -> "No Stock"
            else -> ""
        }
    }

    // get the stock weight
    fun getStockWeight_2(): String {
        // Codes 3 to 1 map from high to low; the default -1 and any other value yield an empty
        // string.
        return when (stockWeight) {
            3 -> "High"
            2 -> "Medium"
            1 -> "Low"
            else -> ""
        }
    }

}
