/*
 * Waits 300 ms, then stores the text as the search keyword, marks the data as changed, reloads the
 * product fragments, refreshes the suggestions and resets the filter to all. If the coroutine is
 * cancelled during the delay, none of these updates happen.
 */
package com.renbedor.android.sfa2_vso

import kotlinx.coroutines.delay

// Use case for query text change
private class Sfa2VanSalesOrderQueryTextChange(
    private val newText: String,
    private val main: Sfa2VanSalesOrderMain
) {
    suspend fun execute() {
        delay(300)
        if (newText.isEmpty()) {
            main.viewModel.searchKeyword = ""
        } else {
            main.viewModel.searchKeyword = newText
        }
        main.viewModel.markDataRevisionChanged()

        main.loadAllProductFragments()
        main.updateAutocompleteSuggestions(newText)
        main.filterSearchToAll()
    }
}
