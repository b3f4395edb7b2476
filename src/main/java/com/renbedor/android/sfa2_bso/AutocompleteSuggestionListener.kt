/*
 * Bridges search-suggestion events to the screen's toolbar search. It implements both the platform
 * and AppCompat suggestion listener interfaces, so one instance can be attached to either kind of
 * SearchView. A click reads the suggestion text from the adapter's current cursor and submits it
 * as the query.
 */
package com.renbedor.android.sfa2_bso

import android.database.Cursor
import android.widget.SearchView
import androidx.cursoradapter.widget.CursorAdapter
import com.renbedor.android.sfa2_bso.Sfa2BookingSalesOrderConstants.KEY_SUGGESTION_AUTOCOMPLETE_BSO_PAGE_1

class AutocompleteSuggestionListener(
    private val suggestionsAdapter: CursorAdapter,
    private val main: Sfa2BookingSalesOrderMain
) : SearchView.OnSuggestionListener, androidx.appcompat.widget.SearchView.OnSuggestionListener {


    /**
     * Returning true marks selection as handled, so the view keeps the query text unchanged while
     * suggestions are highlighted.
     */
    override fun onSuggestionSelect(position: Int) = true

    override fun onSuggestionClick(position: Int): Boolean {
        val cursor: Cursor = suggestionsAdapter.cursor
        cursor.moveToPosition(position)
        // The cursor must have a column with exactly this name, or getColumnIndexOrThrow throws
        // IllegalArgumentException.
        val suggestion: String = cursor.getString(cursor.getColumnIndexOrThrow(KEY_SUGGESTION_AUTOCOMPLETE_BSO_PAGE_1))
        // Passing true submits the query, so the view's query-submit listener fires as if the user
        // pressed search.
        main.binding.elementSearchToolbar.searchView.setQuery(suggestion, true)
        main.binding.elementSearchToolbar.searchView.clearFocus()
        return true
    }
}
