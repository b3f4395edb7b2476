/*
 * One product line of a transfer-in, with its smallest and biggest transfer-in values kept as
 * strings.
 */
package com.renbedor.android.shopmetrix_report.model

import com.google.gson.annotations.SerializedName

/**
 * viewType, unannotated, maps by its field name and defaults to 0.
 */
data class ICTransferInItems (

    @SerializedName("product_name")
    var name: String = "",
    @SerializedName("product_code")
    var code: String = "",
    @SerializedName("transfer_in_smallest")
    var transferInSmallest: String = "",
    @SerializedName("transfer_in_biggest")
    var transferInBiggest: String = "",
    var viewType: Int = 0)
