/*
 * Gson model for a company-check reply; the JSON "data" boolean maps to isGbpiCompany.
 */
package com.renbedor.android.stock_audit.models

import com.google.gson.annotations.SerializedName

data class GbpiCompanyResponse(
    @SerializedName("has_error")
    var hasError: Boolean = true,

    @SerializedName("message")
    var message: String = "",

    @SerializedName("data")
    var isGbpiCompany: Boolean = false
)
