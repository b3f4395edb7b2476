/*
 * One transfer-out header read from JSON, shaped like ICTransferIn; the key inventory_date fills
 * created, and the key created fills dateUploaded.
 */
package com.renbedor.android.shopmetrix_report.model

import com.google.gson.annotations.SerializedName

/**
 * viewType, unannotated, is matched by Gson under its own field name.
 */
class ICTransferOut(
    @SerializedName("unique_id")
    var uniqueId: String = "",
    @SerializedName("branch_code")
    var branchCode: String = "",
    @SerializedName("username")
    var username: String = "",
    @SerializedName("inventory_date")
    var created: String = "",
    @SerializedName("created")
    var dateUploaded: String = "",
    @SerializedName("product_count")
    var productCount: String = "",
    var viewType: Int = 0)
