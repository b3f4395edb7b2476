/*
 * Applies a typed search query after a pause. It stores the text in the view model, then reloads
 * products, refreshes the autocomplete suggestions and resets the filter to all.
 */
package com.renbedor.android.sfa2_bso

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Debounces search input: waits 300 ms before applying the query and reloading products
internal class SearchQueryDebounce(
    private val newText: String,
    private val main: Sfa2BookingSalesOrderMain
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Debouncing relies on the launcher cancelling the previous job. A job cancelled here
        // stops at delay and applies nothing.
        delay(300)
        if (newText.isEmpty()) {
            main.viewModel.searchValue = ""
            main.loadProducts()
        }else{
            main.viewModel.searchValue = newText
            main.loadProducts()
        }
        // Suggestions are rebuilt with the raw text even when it is empty.
        main.setupAutocompleteSearch(newText)
        main.filterSearchToAll()
    }
}
