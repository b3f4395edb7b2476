/*
 * Maps a team list reply, where the JSON data array becomes teams, each a Team code and name.
 */
package com.renbedor.android.shopmetrix_compliance_report.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ResponseTeam(
    @SerializedName("has_error")
    var hasError: Boolean = true,

    @SerializedName("message")
    var message: String = "",

    @SerializedName("data")
    var teams: ArrayList<Team> = arrayListOf()
)
