/*
 * Describes one picture entry tied to a visit, branch and account, mapped from JSON by Gson
 * through @SerializedName keys.
 */
package com.renbedor.android.counterpart.model

import com.google.gson.annotations.SerializedName

data class TakePicture(
    @SerializedName("id")
    var id: Int = -1,

    @SerializedName("visit_number")
    var visitNumber: String = "",

    @SerializedName("url")
    var url: String = "",

    @SerializedName("branch_code")
    var branchCode: String = "",

    @SerializedName("branch_name")
    var branchName: String = "",

    @SerializedName("account_code")
    var accountCode: String = "",

    @SerializedName("account_name")
    var accountName: String = "",

    var viewType : Int = 0
)
