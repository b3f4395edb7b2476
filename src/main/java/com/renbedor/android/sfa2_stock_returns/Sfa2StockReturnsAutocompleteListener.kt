/*
 * Handles suggestion taps for either the platform or AppCompat SearchView: it reads the tapped
 * row's suggestion text from the adapter's cursor and submits it as the query.
 */
package com.renbedor.android.sfa2_stock_returns

import androidx.cursoradapter.widget.CursorAdapter

 class Sfa2StockReturnsAutocompleteListener(
    private val suggestionsAdapter: CursorAdapter,
    private val main: Sfa2StockReturnsMain,
) : android.widget.SearchView.OnSuggestionListener, androidx.appcompat.widget.SearchView.OnSuggestionListener {

    override fun onSuggestionSelect(position: Int): Boolean {
        return true
    }

    override fun onSuggestionClick(position: Int): Boolean {
        val cursor = suggestionsAdapter.cursor
        cursor.moveToPosition(position)
        val suggestion = cursor.getString(cursor.getColumnIndexOrThrow("stock_return_suggestion"))
        // Passing true submits the query straight away, and focus then leaves the search field.
        main.binding.elementSearchToolbar.searchView.setQuery(suggestion, true)
        main.binding.elementSearchToolbar.searchView.clearFocus()
        return true
    }
}
