/*
 * Gson reads the "existing_branches" JSON array into a mutable list of branch entries.
 */
package com.renbedor.android.quickmap.model

import com.google.gson.annotations.SerializedName

data class ExistingBranchesOnlineCheckerModel(
    @SerializedName("existing_branches")
    var branches: MutableList<BranchNameCheckerOnlineModel> = mutableListOf()
)
