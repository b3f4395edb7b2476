/*
 * Maps one team's code and name from JSON, each defaulting to an empty string.
 */
package com.renbedor.android.plan.plan_individual_sales_performance.model

import com.google.gson.annotations.SerializedName

data class TeamModel (
    @SerializedName("team_code")
    var teamCode: String? = "",

    @SerializedName("team_name")
    var teamName: String? = ""
)
