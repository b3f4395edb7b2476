/*
 * Holds one out-of-stock report header decoded by Gson, shaped like Inventory but keyed by
 * transaction_date.
 */
package com.renbedor.android.shopmetrix_report.model

import com.google.gson.annotations.SerializedName

data class OutOfStockSummary(
    @SerializedName("auto_generated_id") var uniqueId: String = "",
    @SerializedName("branch_code") var branchCode: String = "",
    @SerializedName("username") var username: String = "",
    @SerializedName("transaction_date") var transactionDate: String = "",
    @SerializedName("created") var dateUploaded: String = "",
    @SerializedName("product_count") var productCount: String = "",
    var viewType: Int = 0
)
