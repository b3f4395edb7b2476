/*
 * Holds one booking line item that Gson fills from snake_case JSON keys, keeping prices and
 * quantities as strings and stock fields as integer codes that default to -1. The two methods turn
 * those codes into display labels and read no other state.
 */
package com.renbedor.android.counterpart.model

import com.google.gson.annotations.SerializedName

data class BookingItems (
    @SerializedName("sales_order_number")
    var salesOrderNumber:String="",
    @SerializedName("product_code")
    var productCode:String = "",
    @SerializedName("product_name")
    var productName:String = "",
    @SerializedName("uom")
    var uom:String = "",
    @SerializedName("order_quantity")
    var orderQuantity:String = "",
    @SerializedName("price_with_tax")
    var priceWithTax:String = "",
    @SerializedName("price_without_tax")
    var priceWithoutTax:String = "",
    @SerializedName("total_price_with_tax")
    var totalPriceWithTax:String = "",
    @SerializedName("total_price_without_tax")
    var totalPriceWithoutTax:String = "",
    @SerializedName("trade_inventory")
    var tradeInventory:Int = -1,
    @SerializedName("stock_availability")
    var stockAvailability:Int = -1,
    @SerializedName("stock_weight")
    var stockWeight:Int = -1
){
    /**
     * Codes 1 and 2 give fixed labels and code 0 gives an empty string; for example, the default
     * -1 with tradeInventory 5 gives "With Stock", while tradeInventory 0 gives an empty string.
     */
    fun getProductAvailability():String{
        var productAvailStr = ""
        when (stockAvailability) {
            0 -> productAvailStr = ""
            1 -> productAvailStr = "No Stock"
            2 -> productAvailStr = "With Stock"
            // Unknown availability falls back to the trade inventory count
            else -> if (tradeInventory > 0){
                productAvailStr = "With Stock"
            }
        }
        return productAvailStr
    }

    /**
     * Any value other than 1, 2 or 3, including the default -1, yields an empty string.
     */
    fun getStockWeight_2():String{
        var stockAvailabilityWeight = ""
        if (stockWeight!= -1){
            when (stockWeight) {
                1 -> stockAvailabilityWeight = "Low"
                2 -> stockAvailabilityWeight = "Medium"
                3 -> stockAvailabilityWeight = "High"
            }
        }

        return stockAvailabilityWeight
    }

}
