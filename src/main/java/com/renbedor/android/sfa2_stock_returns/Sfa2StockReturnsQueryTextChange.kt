package com.renbedor.android.sfa2_stock_returns

import kotlinx.coroutines.delay

 suspend fun queryTextChange(newText: String, main: Sfa2StockReturnsMain) {
    // Debounce to prevent excessive queries
    delay(300) // Wait 300ms before executing search

    // Load products with new search
    if (newText.isEmpty()) {
        // Clear search and reload all data
        main.viewModel.searchValue = ""
        main.loadProducts()
    } else {
        // Apply search filter and reload data
        main.viewModel.searchValue = newText
        main.loadProducts()
    }

    // Setup autocomplete search for suggestions
    main.setupAutocompleteSearch(newText)

    // Runs after the reload and the suggestion setup, resetting the filter to All on every text
    // change.
    main.filterSearchToAll()
}
