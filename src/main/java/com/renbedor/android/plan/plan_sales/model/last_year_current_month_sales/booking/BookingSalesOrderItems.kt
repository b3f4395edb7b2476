/*
 * Holds one sales order line parsed by Gson from API JSON, with each annotated property read from
 * the snake_case key its annotation names.
 */
package com.renbedor.android.plan.plan_sales.model.last_year_current_month_sales.booking

import com.google.gson.annotations.SerializedName

/**
 * branchCode has no annotation, so Gson matches it to a key spelled branchCode; quantity and
 * priceWithoutTax arrive as text, unlike the numeric priceWithTax.
 */
data class BookingSalesOrderItems(
        //field dari API
        @SerializedName("id") var itemId: Int = -1,
        @SerializedName("sales_order_number") var itemNumber: String = "",
        @SerializedName("product_code") var productCode: String = "",
        @SerializedName("product_name") var productName: String = "",
        @SerializedName("order_quantity") var quantity: String = "",
        @SerializedName("uom") var itemUom: String = "",
        @SerializedName("price_with_tax") var priceWithTax: Double = 0.0,
        @SerializedName("price_without_tax") var priceWithoutTax: String = "",
        var branchCode: String = "",
        //untuk data dari API
        @SerializedName("created") var created: String = ""
)
