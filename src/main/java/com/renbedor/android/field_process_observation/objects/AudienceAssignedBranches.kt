/*
 * Holds one branch as parsed by Gson, with SerializedName mapping the JSON keys; keys missing from
 * the JSON keep the empty-string defaults.
 */
package com.renbedor.android.field_process_observation.objects

import com.google.gson.annotations.SerializedName

data class AudienceAssignedBranches(
    @SerializedName("code") var branchCode: String = "",
    @SerializedName("account_code") var accountCode: String = "",
    @SerializedName("name") var branchName: String = "",
    @SerializedName("account_name") var accountName: String = ""

    )
