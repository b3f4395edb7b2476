/*
 * Holds one category's share-of-shelf figures, read from JSON through Gson key names.
 */
package com.renbedor.android.subordinate_view.model

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Facing counts default to -1, so an unset count stays distinct from zero.
 */
data class ShareOfShelfCategory(
    @SerializedName("info_unique_id") var uniqueId: String = "",
    @SerializedName("name") var name: String = "",
    @SerializedName("total_number_of_facings") var totalNoOfFacings: Int = -1,
    @SerializedName("actual_number_of_facings") var actualNoOfFacings: Int = -1,
    @SerializedName("score_percentage") var scorePercentage: BigDecimal = BigDecimal.ZERO
)
