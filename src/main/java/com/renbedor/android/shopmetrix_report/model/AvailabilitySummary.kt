/*
 * Holds one availability upload summary as Gson reads it from JSON, each key renamed to a property
 * through @SerializedName, plus an unannotated viewType for display.
 */
package com.renbedor.android.shopmetrix_report.model

import com.google.gson.annotations.SerializedName

class AvailabilitySummary(
        @SerializedName("auto_generated_id")var uniqueId: String = "",
        @SerializedName("branch_code")var branchCode: String = "",
        @SerializedName("username")var username: String = "",
        @SerializedName("transaction_date")var transactionDate: String = "",

        @SerializedName("created")var dateUploaded: String = "",
        @SerializedName("product_count")var productCount: String = "",

        var viewType: Int = 0
)
