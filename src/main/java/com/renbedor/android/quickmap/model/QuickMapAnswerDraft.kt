/*
 * Holds one form field's answer, keyed by form and field ids and names, with optional choices and
 * answer text, and marked as a draft by default.
 */
package com.renbedor.android.quickmap.model

data class QuickMapAnswerDraft(
    val id: String? = null,
    val formId: Int,
    val formName: String,
    val fieldId: Int,
    val fieldName: String,
    val choices: String? = null,
    val answer: String? = null,
    val draft: Boolean = true
)
