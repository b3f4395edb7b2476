/*
 * Holds one team's code and name, both empty strings by default.
 */
package com.renbedor.android.shopmetrix_compliance_report.model

import com.google.gson.annotations.SerializedName

data class Team(
    @SerializedName("code")
    var code: String = "",

    @SerializedName("name")
    var name: String = ""
)
