/*
 * Holds one form field's definition together with the user's answer.
 */
package com.renbedor.android.quickmap_2.model

data class QuickMapFormField(
        var fieldName: String = "",
        var fieldChoices: String = "",
        var fieldId: Int = -1,
        var fieldType: Int = -1,
        var isRequired: Boolean = false,
        var answer: String = "") {

    /**
     * A whitespace-only answer fails a required field, and optional fields always pass.
     */
    fun isFieldValid(): Boolean { return if (isRequired) answer.trim().isNotEmpty() else true }


}
