/*
 * Holds the string keys and integer codes shared across the booking sales order screens. Tab
 * labels come in upper case, and separate lower-case identifiers record which tab is selected.
 * Other groups cover list row view types, data and extra keys, preference names, saved-instance
 * keys for discounts, and the cursor column names that autocomplete suggestions use. The
 * suggestion column name is read by AutocompleteSuggestionListener, so renaming it changes which
 * cursor column a click reads.
 */
package com.renbedor.android.sfa2_bso

object Sfa2BookingSalesOrderConstants {

    const val TAB_RPS = "RPS"
    const val TAB_UPSELL = "UPSELL"
    const val TAB_CROSS_SELL = "CROSS SELL"
    const val TAB_ALL = "ALL"
    const val TAB_PRIORITY = "PRIORITY"

    /**
     * These selection identifiers differ from the TAB_ labels above, so a label never equals a
     * selection identifier.
     */
    const val SELECTED_TAB_ALL = "all"
    const val SELECTED_TAB_CLEAR_ALL = "clear_all"
    const val SELECTED_TAB_RPS = "rps"
    const val SELECTED_TAB_UPSELL = "up_sell"
    const val SELECTED_TAB_CROSS_SELL = "cross_sell"
    const val SELECTED_TAB_PRIORITY = "priority"

    const val TAB_ORDER_BREAKDOWN = "order_breakdown"

    /**
     * The three view-type codes are distinct integers, so a comparison against one value never
     * matches another.
     */
    const val VIEW_TYPE_INFORMATION = 1
    const val VIEW_TYPE_LOADING = 2
    const val VIEW_TYPE_EOL = 3

    const val DATA_INFORMATION_FILTER = "information_filter"
    const val DATA_RDD = "request_delivery_date"
    const val DATA_SEARCH_BY = "search_by"
    const val DATA_PO_NUMBER = "po_number"

    const val DATA_TRANSACTION_OBJECT = "transaction_object"
    const val DATA_VISIT_OBJECT = "visit_object"
    const val DATA_QUALIFIED_DEAL = "qualified_deals"
    const val DATA_QUALIFIED_MIXED = "qualified_deals_mixed"
    const val DATA_PAGE1 = "bso_data_page_1"
    const val COMBINED_DATA = "combined_data"

    const val EXTRA_DATA = "bso_data"

    const val PREF_BSO_SEARCH_BY = "bso_search_by"
    const val PREF_BSO_DEFAULT_FILTER = "bso_default_filter"
    const val PREF_BSO_DEFAULT_FILTER_TEXT = "bso_default_filter_text"
    const val PREF_BSO_DEFAULT_FILTER_PARAM = "bso_default_filter_param"
    const val PREF_BSO_INFORMATION_FILTER = "bso_information_filter"
    const val PREF_BSO_PAUSE = "bso_paused"

    const val KEY_INSTANCE_DISCOUNTS = "discounts"
    const val KEY_INSTANCE_APPLIED_MIXED_PURCHASE_MULTIPLE_DISCOUNT = "applied_mixed_purchase_multiple_discount"

    /**
     * A suggestion cursor without a column of exactly this name makes a suggestion click throw.
     */
    const val KEY_SUGGESTION_AUTOCOMPLETE_BSO_PAGE_1 = "bso_suggestion_page_1"
    const val KEY_SUGGESTION_AUTOCOMPLETE_BSO_PAGE_2 = "bso_suggestion_page_2"

}
