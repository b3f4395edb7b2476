/*
 * Holds one inventory record decoded by Gson, each annotated property filled from the JSON key it
 * names, with all values kept as strings.
 */
package com.renbedor.android.shopmetrix_report.model

import com.google.gson.annotations.SerializedName

data class Inventory(
    @SerializedName("unique_id") var uniqueId: String = "",
    @SerializedName("branch_code") var branchCode: String = "",
    @SerializedName("username") var username: String = "",
    @SerializedName("inventory_date") var created: String = "",
    @SerializedName("created") var dateUploaded: String = "",
    @SerializedName("product_count") var productCount: String = "",
    var viewType: Int = 0
)
