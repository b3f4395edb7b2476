/*
 * Holds the shared string keys and integer codes for the van sales order code. They cover data and
 * suggestion keys, tab labels with their matching selection codes, a page size and list item
 * view-type numbers.
 */
package com.renbedor.android.sfa2_vso

object Sfa2VanSalesOrderConstants {
    // data constants
    const val EXTRA_DATA = "vaof_data"
    /**
     * Keep all key strings distinct, because two constants with equal values would read and write
     * the same entry.
     */
    const val KEY_SUGGESTION_AUTOCOMPLETE_VSO_PAGE_1 = "vso_suggestion_page_1"
    const val KEY_SUGGESTION_AUTOCOMPLETE_VSO_PAGE_2 = "vso_suggestion_page_2"
    const val DATA_PAGE1 = "vaof_data_page_1"
    const val EXTRA_VSO = "extra_vso"
    const val DATA_SEARCH_FILTER = "search_filter"
    const val DATA_VISIT_OBJECT = "visit_object"
    const val DATA_TRANSACTION_OBJECT = "transaction_object"
    const val DATA_QUALIFIED_DEAL = "qualified_deals"
    const val DATA_QUALIFIED_MIXED = "qualified_deals_mixed"
    const val DATA_PO_NUMBER = "vso_po_number"
    const val COMBINED_DATA = "combined_data"
    const val DATA_INFO_FILTER = "information_filter"
    const val DATA_SIGNATURE = "vso_signature"

    // filter constants
    const val TAB_ALL = "ALL"
    /**
     * The TAB_ labels are upper case, and "CROSS SELL" contains a space. The SELECTED_TAB_ codes
     * are lower case with underscores, so the two sets do not match in string comparisons.
     */
    const val TAB_UPSELL = "UPSELL"
    const val TAB_CROSS_SELL = "CROSS SELL"
    const val TAB_RPS = "RPS"
    const val TAB_PRIORITY = "PRIORITY"

    const val SELECTED_TAB_ALL = "all"
    const val SELECTED_TAB_UPSELL = "up_sell"
    const val SELECTED_TAB_CROSS_SELL = "cross_sell"
    const val SELECTED_TAB_RPS = "rps"
    const val SELECTED_TAB_PRIORITY = "priority"
    /**
     * Has no TAB_ label counterpart.
     */
    const val SELECTED_TAB_CLEAR_ALL = "clear_all"

    // pagination constants
    const val PRODUCTS_PER_PAGE = 20
    /**
     * These three numbers must stay distinct from one another, or the item kinds could not be told
     * apart.
     */
    const val VIEW_TYPE_INFORMATION = 1
    const val VIEW_TYPE_LOADING = 2
    const val VIEW_TYPE_EOL = 3
}
