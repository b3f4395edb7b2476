/*
 * Describes one element of a form filled in on a visit, as read by Gson: its identifiers, choice
 * type, scores and values, and two nested lists of standards. It also builds display text for the
 * choice type and both totals.
 */
package com.renbedor.android.subordinate_view.model

import com.google.gson.annotations.SerializedName

data class FieldExecutionElement(
    @SerializedName("id") var id: Int = -1,
    @SerializedName("visit_id") var visitId: String = "",
    @SerializedName("form_id") var formId: String = "",
    @SerializedName("form_name") var formName: String = "",
    @SerializedName("form_code") var formCode: String = "",
    @SerializedName("form_unique_code") var formUniqueCode: String = "",
    @SerializedName("element_id") var elementId: String = "",
    @SerializedName("element_code") var elementCode: String = "",
    @SerializedName("element_name") var elementName: String = "",
    @SerializedName("choice_type") var choiceType: Int = -1,
    @SerializedName("description") var description: String = "",
    @SerializedName("element_perfect_score") var elementPerfectScore: Double = 0.0,
    @SerializedName("element_total_score") var elementTotalScore: Double = 0.0,
    @SerializedName("element_total_value") var elementTotalValue: Double = 0.0,
    @SerializedName("standards") var standards: @JvmSuppressWildcards ArrayList<FieldExecutionStandard> = arrayListOf(),
    @SerializedName("number_standards") var numberStandards: @JvmSuppressWildcards ArrayList<FieldExecutionNumber> = arrayListOf()
) {
    /**
     * Maps the numeric choice type to a label; 4, the default -1 and any other unlisted code give
     * an empty string.
     */
    fun getChoiceTypeName(): String = when (choiceType) {
        0 -> "Single Choice"
        1 -> "Multichoice"
        2 -> "Conditional"
        3 -> "Product Type"
        5 -> "Multi-level"
        else -> ""
    }

    /**
     * The raw Double is printed as is, so a score of 7 reads "Score : 7.0".
     */
    fun scoreReadable(): String {
        return "Score : $elementTotalScore"
    }

    /**
     * Formats the same way as scoreReadable, so the default 0.0 reads "Value : 0.0".
     */
    fun valueReadable(): String {
        return "Value : $elementTotalValue"
    }
}
