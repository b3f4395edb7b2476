/*
 * Holds one brand's shelf-management totals, which Gson fills from snake_case JSON keys.
 */
package com.renbedor.android.counterpart.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and keys missing from
 * the JSON keep these values.
 */
data class ShelfManagementBrand(
	@SerializedName("info_unique_id") var uniqueId : String = "",
	@SerializedName("brand")var brand :  String = "",
	@SerializedName("category")var category :  String = "",
	@SerializedName("total_line_count")var totalLineCount :  Int = 0,
	@SerializedName("total_percentage")var totalPercentage :  Float = 0f,
	@SerializedName("total_measurement_sum")var totalMeasurementSum :  Float = 0f,
	@SerializedName("measurement")var measurement :  String = "",
	@SerializedName("color")var color :  String = ""
)
