/*
 * Holds one branch row read by Gson, with each property filled from the JSON key in its
 * annotation. Because every parameter has a default, Kotlin generates a no-argument constructor,
 * so keys missing from the JSON keep these defaults.
 */
package com.renbedor.android.shopmetrix_compliance_report.model

import com.google.gson.annotations.SerializedName

/**
 * The three has flags stay null when absent, which hasReport shows as NO.
 */
data class BranchReport(
    @SerializedName("code") var branchCode: String = "",
    @SerializedName("account_code") var accountCode: String = "",
    @SerializedName("name") var branchName: String = "",
    @SerializedName("account_name") var accountName: String = "",
    @SerializedName("account_group_code") var accountGroupCode: String = "",
    @SerializedName("account_group_name") var accountGroupName: String? = "",
    @SerializedName("has_inventory") var hasInventory: Int? = null,
    @SerializedName("has_competitor") var hasCompetitor: Int? = null,
    @SerializedName("has_expiry") var hasExpiry: Int? = null
)
