/*
 * Describes a form by id, name, mutable field list and required flag, and judges the form by
 * asking each field's isFieldValid.
 */
package com.renbedor.android.quickmap_2.model

import java.util.ArrayList

data class QuickMapForm(
    var formId: Int = -1,
    var formName: String = "",
    var fields: ArrayList<QuickMapFormField> = arrayListOf(),
    var isRequired:Boolean = false
) {
    /**
     * Returns at the first failing field; an empty field list counts as valid.
     */
    fun isFormValid(): Boolean {
        for (field in fields) {
            if (!field.isFieldValid()) {
                return false
            }
        }
        return true
    }

    /**
     * Recomputed on every access: the first value is true when any field fails, the second is the
     * form name plus one "-name" line per failing field, e.g. "Survey\n-Age\n".
     */
    val warning: Pair<Boolean, String> get() {
        var warnings = ""
        var isFormValid = false
        for (field in fields) {
            if (!field.isFieldValid()) {
                warnings += "-${field.fieldName}".plus("\n")
                isFormValid = true
            }
        }
        return Pair(isFormValid, "${this.formName}\n$warnings")
    }
}
