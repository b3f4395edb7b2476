/*
 * Models one booked sales order as Gson reads it, with its line items nested under the
 * SalesOrderItem key.
 */
package com.renbedor.android.plan.plan_sales.model.last_year_current_month_sales.booking

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so a key missing from the JSON leaves orderId at -1 and orderItems
 * empty.
 */
data class BookingSalesOrder(
    @SerializedName("id") var orderId: Int = -1,
    @SerializedName("visit_number") var visitNumber: String = "",
    @SerializedName("sales_order_number") var orderNumber: String = "",
    @SerializedName("SalesOrderItem") var orderItems: List<BookingSalesOrderItems> = ArrayList(),
    @SerializedName("branch_code") var branchCode: String = "",
    @SerializedName("created") var dateCreated: String = ""
)
