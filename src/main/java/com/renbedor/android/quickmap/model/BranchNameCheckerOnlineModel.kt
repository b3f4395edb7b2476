/*
 * Gson fills the mutable fields from the JSON keys named in each SerializedName annotation, and
 * those fields default to empty strings. The name, status and location properties read back
 * branchName, branchStatus and address. Address has no JSON key and no default, so Kotlin callers
 * must always supply it.
 */
package com.renbedor.android.quickmap.model

import com.google.gson.annotations.SerializedName

data class BranchNameCheckerOnlineModel(@SerializedName("branch_name") var branchName: String="",
                                        @SerializedName("is_potential") var branchStatus: String="",
                                        @SerializedName("city_or_municipality") var city: String="",
                                        @SerializedName("barangay") var brgy: String="",
                                        @SerializedName("street") var street: String="",
                                        val address: String) {

    val name: String
        get() = branchName

    val status: String
        get() = branchStatus

    val location: String
        get() = address
}
