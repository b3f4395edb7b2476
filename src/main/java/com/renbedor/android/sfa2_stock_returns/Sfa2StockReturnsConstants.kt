/*
 * Holds shared string keys, display labels and small integer ids for the stock return screens:
 * search fields, tabs, filters, list view types and an Intent extra key. The arrays are built from
 * the same strings as the single constants, so an item picked from an array can be matched to its
 * constant by string equality.
 */
package com.renbedor.android.sfa2_stock_returns

object Sfa2StockReturnsConstants {
    // Search List
    val SEARCH_LIST = arrayOf(
        "Name",
        "Short Name",
        "Item Code",
        "Barcode",
        "Description",
        "Brand",
        "Keyword",
        "Principal",
        "Price"
    )
    
    /**
     * Each SEARCH_ constant equals the SEARCH_LIST entry at the same position, from Name at index
     * 0 to Price at index 8.
     */
    const val SEARCH_NAME = "Name"
    const val SEARCH_SHORT_NAME = "Short Name"
    const val SEARCH_PRODUCT_CODE = "Item Code"
    const val SEARCH_BARCODE = "Barcode"
    const val SEARCH_DESCRIPTION = "Description"
    const val SEARCH_BRAND = "Brand"
    const val SEARCH_KEYWORD = "Keyword"
    const val SEARCH_PRINCIPAL = "Principal"
    const val SEARCH_PRICE = "Price"
    
    const val COLUMN_PRICE = "list_price_with_tax"

    /**
     * The three values are distinct, so a list adapter can tell the row kinds apart; a new kind
     * needs an unused number.
     */
    const val VIEW_TYPE_INFORMATION = 1
    const val VIEW_TYPE_LOADING = 2
    const val VIEW_TYPE_EOL = 3
    
    // Data Tags
    const val DATA_VISIT_OBJECT = "visit_object"
    
    // Tabs
    const val TAB_ALL = "ALL"
    /**
     * These are uppercase, while the SELECTED_TAB_ values below are lowercase, so a direct
     * comparison between the two sets never matches.
     */
    const val TAB_RPS = "RPS"
    const val TAB_PRIORITY = "PRIORITY"
    
    // Keys for suggestion autocomplete
    const val KEY_SUGGESTION_AUTOCOMPLETE_STOCK_RETURN = "stock_return_suggestion"
    
    // Filter and Product Properties
    const val FILTER_BRAND = "Brand"
    /**
     * FILTER_BRAND equals PRODUCT_BRAND, and FILTER_PRODUCT_GROUP equals PRODUCT_GROUP, so values
     * from either pair compare equal.
     */
    const val FILTER_PRODUCT_GROUP = "Product Group"
    const val FILTER_HAS_PRODUCT = "Has Product"
    const val FILTER_NO_PRODUCT = "No Product"
    const val FILTER_ALL = "All"
    const val PRODUCT_BRAND = "Brand"
    const val PRODUCT_GROUP = "Product Group"
    /**
     * These are the two labels listed in INFORMATION_FILTER_DIALOG.
     */
    const val HAS_PRODUCT = "Inventory > 0"
    const val NO_PRODUCT = "Inventory = 0"
    const val ALL_PRODUCT = "All Product"
    const val PRODUCT_FILTER = "Product Filter"
    const val INFORMATION_FILTER = "Information Filter"
    /**
     * Comes first in FILTER_BY_LIST, at index 0.
     */
    const val NO_FILTER = "No Filter"
    
    // Selected Tabs
    const val SELECTED_TAB_PRIORITY = "priority"
    const val SELECTED_TAB_RPS = "rps"
    const val SELECTED_TAB_ALL = "all"
    /**
     * Unlike the three lowercase tab names above, this value has no matching TAB_ constant.
     */
    const val SELECTED_TAB_CLEAR_ALL = "clear"
    
    // Filter By List
    val FILTER_BY_LIST = arrayOf(
        NO_FILTER,
        PRODUCT_FILTER,
        INFORMATION_FILTER
    )
    
    // Product Filter Dialog
    val PRODUCT_FILTER_DIALOG = arrayOf(
        ALL_PRODUCT,
        PRODUCT_GROUP,
        PRODUCT_BRAND
    )
    
    // Information Filter Dialog
    val INFORMATION_FILTER_DIALOG = arrayOf(
        HAS_PRODUCT,
        NO_PRODUCT
    )
}
