/*
 * Runs a string-list loader on Dispatchers.IO and turns a null result into an empty list for
 * callers.
 */
package com.renbedor.android.renbedor_assistant.view_model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlin.collections.emptyList

suspend fun RenbedorAssistantViewModel.updateListFromIO(
	block: suspend () -> List<String>?
): List<String> =
	withContext(Dispatchers.IO) {
		block() ?: emptyList()
	}
