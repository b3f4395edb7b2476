/*
 * Holds an inventory record that Gson fills from JSON keys, and formats its branch and account as
 * text.
 */
package com.renbedor.android.counterpart.model

import com.renbedor.android.util.DateTimeUtils
import com.google.gson.annotations.SerializedName

/**
 * created is read from the date_created key, while dateUploaded is read from the created key.
 */
data class Inventory(
    @SerializedName("unique_id") var uniqueId: String = "",
    @SerializedName("account_name") var accountName: String = "",
    @SerializedName("account_code") var accountCode: String = "",
    @SerializedName("branch_name") var branchName: String = "",
    @SerializedName("branch_code") var branchCode: String = "",
    @SerializedName("date_created") var created: String = "",
    @SerializedName("created") var dateUploaded: String = "",
    var viewType: Int = 0
) {

    /**
     * Code B01 with name Main gives "(B01) Main".
     */
    fun branchDetails() : String{
        return "($branchCode) $branchName"
    }

    fun accountDetails() : String{
        return "($accountCode) $accountName"
    }
    fun getTransactionDate(): String {
        return DateTimeUtils.removedTDateTime(created)
    }
}
