/*
 * Waits 300 ms, then stores the text as the search keyword, marks the data revision changed, and
 * reloads products, suggestions and the filter in order.
 */
package com.renbedor.android.sfa2_vso

import kotlinx.coroutines.delay

internal suspend fun Sfa2VsoCrossUpsellActivity.applySearchText(newText: String) {
    // Debounce typing before applying the search.
    delay(300)
    if (newText.isEmpty()) {
        viewModel.searchKeyword = ""
    } else {
        viewModel.searchKeyword = newText
    }
    viewModel.markDataRevisionChanged()
    loadProducts()
    updateAutocompleteSuggestions(newText)
    filterSearchToAll()
}
