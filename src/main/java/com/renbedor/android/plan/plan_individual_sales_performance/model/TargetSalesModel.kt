/*
 * Maps one JSON row pairing a target and a sales amount with a branch, account and account
 * classification.
 */
package com.renbedor.android.plan.plan_individual_sales_performance.model

import com.google.gson.annotations.SerializedName

/**
 * Missing JSON fields keep these defaults; explicit nulls still become null.
 */
data class TargetSalesModel(
    @SerializedName("branch_code")
    var branchCode: String? = "",

    @SerializedName("account_code")
    var accountCode: String? = "",

    @SerializedName("account_classification_code")
    var accountClassificationCode: String? = "",

    @SerializedName("account_classification_name")
    var accountClassificationName: String? = "",

    @SerializedName("target")
    var target: Double? = 0.00,

    @SerializedName("sales")
    var sales: Double? = 0.00
)
