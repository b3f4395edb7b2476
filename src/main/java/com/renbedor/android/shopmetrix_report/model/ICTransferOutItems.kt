/*
 * One product line of a transfer-out, with its smallest and biggest transfer-out values kept as
 * strings.
 */
package com.renbedor.android.shopmetrix_report.model

import com.google.gson.annotations.SerializedName

/**
 * viewType defaults to 0 and maps by its field name.
 */
data class ICTransferOutItems(
    @SerializedName("product_name")
    var name: String = "",
    @SerializedName("product_code")
    var code: String = "",
    @SerializedName("transfer_out_smallest")
    var transferOutSmallest: String = "",
    @SerializedName("transfer_out_biggest")
    var transferOutBiggest: String = "",
    var viewType: Int = 0
)
