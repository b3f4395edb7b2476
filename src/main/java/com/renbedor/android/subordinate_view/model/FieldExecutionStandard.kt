/*
 * Holds one visit execution standard as Gson maps it from snake_case JSON keys, with its nested
 * sub-standards, and gives display helpers for selection, score and notes.
 */
package com.renbedor.android.subordinate_view.model

import com.google.gson.annotations.SerializedName

data class FieldExecutionStandard(
    @SerializedName("id")
    var id: Int = -1,
    @SerializedName("visit_id")
    var visitId: String = "",
    @SerializedName("element_id")
    var elementId: String = "",
    @SerializedName("element_name")
    var elementName: String = "",
    @SerializedName("standard_id")
    var standardId: String = "",
    @SerializedName("standard_name")
    var standardName: String = "",
    @SerializedName("score")
    var score: Double = 0.0,
    @SerializedName("notes")
    var notes: String = "",
    @SerializedName("is_selected")
    var isSelected: Int = 0, //0 - false, 1 - true

    @SerializedName("sub_standards")
    var subStandard: ArrayList<FieldExecutionSubStandard> = arrayListOf()

) {
    /**
     * Only exactly 1 counts as checked, so 0 or any other stored value reads as false.
     */
    fun isChecked() = isSelected == 1
    fun scoreReadable() = score.toString()
    fun noteReadable() = notes.ifEmpty { "No Notes" }
}
