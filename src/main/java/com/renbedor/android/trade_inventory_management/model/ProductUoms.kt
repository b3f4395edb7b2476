/*
 * Gson model for one product and unit-of-measure row, carrying its list price with tax, a tag
 * number, a conversion and four string figures as received.
 */
package com.renbedor.android.trade_inventory_management.model

import com.google.gson.annotations.SerializedName

/**
 * Only beginningInventory and endingInventory are nullable Ints; every other property is declared
 * non-null, and conversion is kept as a String.
 */
data class ProductUoms(
    @SerializedName("product_code")
    val productCode: String,

    @SerializedName("uom")
    val uom: String,

    @SerializedName("tag")
    val tag: Int,

    @SerializedName("list_price_with_tax")
    val listPriceWithTax: Double,

    @SerializedName("conversion")
    val conversion: String,

    @SerializedName("baof_p3")
    val baofP3: String,

    @SerializedName("vaof_p3")
    val vaofP3: String,

    @SerializedName("baof_yago")
    val baofYago: String,

    @SerializedName("vaof_yago")
    val vaofYago: String,


    @SerializedName("beginning_inventory")
    val beginningInventory: Int?,

    @SerializedName("ending_inventory")
    val endingInventory: Int?

)
