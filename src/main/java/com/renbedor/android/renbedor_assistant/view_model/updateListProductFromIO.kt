/*
 * Runs a product-list loader on the IO dispatcher, so callers never receive null: a null result
 * becomes an empty list.
 */
package com.renbedor.android.renbedor_assistant.view_model

import com.renbedor.android.renbedor_assistant.model.Product
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlin.collections.emptyList

suspend fun RenbedorAssistantViewModel.updateListProductFromIO(
	block: suspend () -> List<Product>?
): List<Product> =
	withContext(Dispatchers.IO) {
		block() ?: emptyList()
	}
