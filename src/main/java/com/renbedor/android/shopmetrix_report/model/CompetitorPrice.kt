/*
 * Competitor price upload record read by Gson; its transaction date is computed from the
 * date_inserted value rather than stored as its own field.
 */
package com.renbedor.android.shopmetrix_report.model

import com.renbedor.android.util.DateTimeUtils
import com.google.gson.annotations.SerializedName

data class CompetitorPrice(
        @SerializedName("auto_generated_id")var uniqueId: String = "",
        @SerializedName("account_name")var accountName: String = "",
        @SerializedName("account_code")var accountCode: String = "",
        @SerializedName("branch_name")var branchName: String = "",
        @SerializedName("branch_code")var branchCode: String = "",
        @SerializedName("username")var username: String = "",

        @SerializedName("date_inserted")var created: String = "",
        @SerializedName("created")var dateUploaded: String = "",
        @SerializedName("product_count")var productCount: String = "",

        var viewType: Int = 0
) {
    /**
     * Recomputed on each call from created through DateTimeUtils.removedTDateTime, so it follows
     * any later change to created.
     */
    fun getTransactionDate(): String = DateTimeUtils.removedTDateTime(created)
}
