/*
 * Runs the given loader on the IO dispatcher and returns its form survey list, or an empty list
 * when the loader yields null.
 */
package com.renbedor.android.renbedor_assistant.view_model

import com.renbedor.android.contents.contents_form_survey.FormSurveyObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlin.collections.emptyList

suspend fun RenbedorAssistantViewModel.updateFormSurveyFromIO(
	block: suspend () -> List<FormSurveyObject>?
): List<FormSurveyObject> =
	withContext(Dispatchers.IO) {
		block() ?: emptyList()
	}
