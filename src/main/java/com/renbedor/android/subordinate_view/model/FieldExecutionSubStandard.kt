/*
 * Holds one visit sub-standard as Gson maps it from snake_case keys; ids stay -1 until the JSON
 * supplies them.
 */
package com.renbedor.android.subordinate_view.model

import com.google.gson.annotations.SerializedName

data class FieldExecutionSubStandard(
    @SerializedName("id")
    var id: Int = -1,
    @SerializedName("substandard_id")
    var subStandardId: Int = -1,
    @SerializedName("visit_id")
    var visitId: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("is_selected")
    var isSelected: Int = 0, //0 - false, 1 - true

)
