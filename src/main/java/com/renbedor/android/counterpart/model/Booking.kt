/*
 * Holds one booking record read from JSON through Gson, with each string property bound to a
 * snake_case key by @SerializedName.
 */
package com.renbedor.android.counterpart.model

import com.renbedor.android.util.DateTimeUtils
import com.google.gson.annotations.SerializedName

data class Booking(

    @SerializedName("visit_number")
    var visitNumber: String = "",

    @SerializedName("sales_order_number")
    var salesOrderNumber: String = "",

    @SerializedName("po_number")
    var poNumber: String = "",

    @SerializedName("po_cancel_date")
    var poCancelDate: String = "",

    @SerializedName("tab_user_name")
    var tabUserName: String = "",

    @SerializedName("tab_user_email")
    var tabUserEmail: String = "",

    @SerializedName("branch_code")
    var branchCode: String = "",

    @SerializedName("branch_name")
    var branchName: String = "",

    @SerializedName("account_code")
    var accountCode: String = "",

    @SerializedName("account_name")
    var accountName: String = "",

    @SerializedName("total_with_tax")
    var totalWithTax: String = "",

    @SerializedName("total_without_tax")
    var totalWithoutTax: String = "",

    @SerializedName("requested_delivery_date")
    var requestedDeliveryDate: String = "",

    @SerializedName("actual_delivery_date")
    var actualDeliveryDate: String = "",

    @SerializedName("notes")
    var notes: String = "",

    @SerializedName("timestamp")
    var transactionDate: String = "",

    var viewType: Int = 0

) {
    /**
     * Reformats nothing in place: each call reruns DateTimeUtils.removedTDateTime on the current
     * transactionDate.
     */
    fun getTransactionDateRemovedT() : String  = DateTimeUtils.removedTDateTime(transactionDate)
}
