/*
 * Wraps the assigned_branches array for Gson, which falls back to an empty list when the key is
 * absent.
 */
package com.renbedor.android.field_process_observation.objects

import com.google.gson.annotations.SerializedName

data class AudienceBranchAssignments(
    @SerializedName("assigned_branches") var branches: List<AudienceAssignedBranches> = mutableListOf()
)
