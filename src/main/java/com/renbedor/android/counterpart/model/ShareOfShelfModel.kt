/*
 * Holds one share-of-shelf record that Gson fills from JSON, mapping snake_case keys onto Kotlin
 * properties.
 */
package com.renbedor.android.counterpart.model

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class ShareOfShelfModel(
	@SerializedName("info_unique_id")
	var uniqueId : String = "",
	@SerializedName("name")
	var name : String = "",
	@SerializedName("total_number_of_facings")
	var totalNoOfFacings : Int = -1,
	@SerializedName("actual_number_of_facings")
	var actualNoOfFacings : Int = -1,
	@SerializedName("score_percentage")
	var scorePercentage : BigDecimal = BigDecimal.ZERO
)
