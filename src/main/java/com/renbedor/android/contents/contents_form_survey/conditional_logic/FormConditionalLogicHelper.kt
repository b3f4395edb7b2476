/*
 * Picks where a form should jump next by matching a user's answer against conditional rules stored
 * for that form. Each public method creates a new SurveyElementConditionsDownload from the held
 * Context, runs one query, reads the cursor and closes it. evaluateConditionalNavigation passes
 * both the answer and each rule's choice_value through normalizeChoiceText before comparing them.
 * It returns the first rule that matches, and returns null both when nothing matches and when an
 * exception is thrown.
 */
package com.renbedor.android.contents.contents_form_survey.conditional_logic

import android.content.Context
import android.util.Log
import com.renbedor.android.downloads.SurveyElementConditionsDownload
import com.renbedor.android.kotlin_extention.getColumnIndex2

class FormConditionalLogicHelper(private val context: Context) {

    /**
     * Carries the matched rule's target_element_id, target_section (may be null) and
     * condition_type, copied straight from the cursor row.
     */
    data class ConditionalNavigationResult(
        val targetElementId: Int,
        val targetSection: String?,
        val conditionType: String
    )

    /**
     * Check if a formId has any conditional rules defined
     */
    fun hasConditionalLogic(formId: Int): Boolean {
        val downloader = SurveyElementConditionsDownload(context)
        val cursor = downloader.getConditionalRulesByFormId(formId)
        /**
         * Any rule row for the form counts, whatever element or choice it belongs to; no answer is
         * checked here.
         */
        val hasRules = cursor.count > 0
        cursor.close()
        return hasRules
    }

    /**
     * Evaluate conditional navigation based on choice value for a source element
     */
    fun evaluateConditionalNavigation(
        formId: Int,
        sourceElementId: Int,
        userAnswer: String
    ): ConditionalNavigationResult? {
        return try {
            Log.d("FormConditionalHelper", "Evaluating conditional navigation: formId=$formId, sourceElementId=$sourceElementId, userAnswer='$userAnswer'")
            
            val normalizedUserAnswer = normalizeChoiceText(userAnswer)
            Log.d("FormConditionalHelper", "Normalized user answer: '$normalizedUserAnswer'")
            
            val downloader = SurveyElementConditionsDownload(context)
            val cursor = downloader.getConditionalRulesBySourceElement(formId, sourceElementId)
            
            Log.d("FormConditionalHelper", "Found ${cursor.count} conditional rules for source element $sourceElementId")
            
            var result: ConditionalNavigationResult? = null
            
            // An empty cursor makes moveToFirst return false, so the loop is skipped and result
            // stays null.
            if (cursor.moveToFirst()) {
                do {
                    val choiceValue = cursor.getString(cursor.getColumnIndex2("choice_value"))
                    val normalizedChoiceValue = normalizeChoiceText(choiceValue)
                    val targetElementId = cursor.getInt(cursor.getColumnIndex2("target_element_id"))
                    val targetSection = cursor.getString(cursor.getColumnIndex2("target_section"))
                    val conditionType = cursor.getString(cursor.getColumnIndex2("condition_type"))

                    Log.d("FormConditionalHelper", "Checking rule: choice='$choiceValue' -> normalized='$normalizedChoiceValue', target=$targetElementId, section=$targetSection, type=$conditionType")

                    // Check for exact match using normalized text
                    if (normalizedUserAnswer == normalizedChoiceValue) {
                        Log.d("FormConditionalHelper", "Match found! Creating navigation result")
                        result = ConditionalNavigationResult(
                            targetElementId = targetElementId,
                            targetSection = targetSection,
                            conditionType = conditionType
                        )
                        break
                    }
                } while (cursor.moveToNext())
            }

            cursor.close()
            Log.d("FormConditionalHelper", "Final result: ${result?.let { "target=${it.targetElementId}, section=${it.targetSection}, type=${it.conditionType}" } ?: "null"}")
            result
        } catch (e: Exception) {
            Log.e("FormConditionalHelper", "Error evaluating conditional navigation", e)
            null
        }
    }

    private fun normalizeChoiceText(text: String?): String {
        if (text == null) return ""
        // Normalize: replace non-breaking spaces with regular spaces, trim,
        // collapse multiple spaces, and convert to lowercase for comparison
        return text
            .replace('\u00A0', ' ')  // Replace non-breaking space with regular space
            .replace("\u00A0", " ")  // Handle any remaining non-breaking spaces
            .trim()
            .replace(Regex("\\s+"), " ")  // Collapse multiple spaces to single space
            .lowercase()
    }
}
