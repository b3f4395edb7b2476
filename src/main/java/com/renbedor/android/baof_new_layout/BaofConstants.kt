/*
 * Holds the fixed labels for the product search and filter screens, plus two ordered lists of
 * information filters. The strings do two jobs: they are the text the user sees, and they are the
 * values the filter dialogs compare and pass on. BaofDialogInformationFilter matches a tapped row
 * against these constants and hands the same string to its listener, so editing a label changes
 * both the display and the value downstream.
 */
package com.renbedor.android.baof_new_layout

object BaofConstants {
    const val ALL_PRODUCTS = "All Products"
    const val TRADE_INVENTORY_GREATER_THAN_0 = "Trade inventory > 0"
    const val TRADE_INVENTORY_EQUAL_TO_0 = "Trade inventory = 0"
    const val SALES_GREATER_THAN_0_6_3_1 = "6, 3, 1 sales > 0"
    const val PRODUCT_WITH_ORDER = "Product with order"
    const val SUGGESTED_ORDER = "Products with suggested order"
    const val STOCK_AVAILABILITY_EQUAL_TO_NO_STOCK = "Stock Availability = no stock"
    const val STOCK_AVAILABILITY_EQUAL_TO_WITH_STOCK = "Stock Availability = with stock"
    const val STOCK_WEIGHT_EQUAL_TO_LOW = "Stock weight = low"
    const val STOCK_WEIGHT_EQUAL_TO_MEDIUM = "Stock weight = medium"
    const val STOCK_WEIGHT_EQUAL_TO_HIGH = "Stock weight = high"
    const val VIEW_TYPE_INFORMATION = 1
    const val VIEW_TYPE_LOADING = 2
    const val VIEW_TYPE_EOL = 3
    const val SUGGESTED_ALL_VISIT = "All Visits for past 3 months"
    const val SUGGESTED_VISIT_WITH_SALES = "Visits With Sales for past 3 months"
    const val SUGGESTED_BASED_ON_TARGET_PER_BRANCH = "Based on Target Per Branch"
    const val SUGGESTED_BASED_ON_SALES_ORDER = "Based on Sales Order"
    const val SUGGESTED_BASED_ON_INVOICED_SALES = "Based on Invoiced Sales"
    const val SUGGESTED_BASED_ON_INV_AND_DELIVERIES = "Based on Inventory and Deliveries"

    const val SUGGESTED_UOM_SMALLEST = "Smallest UOM"
    const val SUGGESTED_UOM_BIGGEST = "Biggest UOM"

    /**
     * BaofDialogFilter.setupSearchBy matches radio button text against these labels with an exact,
     * case-sensitive `when`. A button whose text differs from every label, including "Name", maps
     * to the key "name".
     */
    const val FILTER_SHORT_NAME = "Short name"
    const val FILTER_DESCRIPTION = "Description"
    const val FILTER_ITEM_CODE = "Code"
    const val FILTER_BARCODE = "Barcode"
    const val FILTER_BRAND = "Brand"
    const val FILTER_PRINCIPAL = "Principal"
    const val FILTER_PRINCIPAL_SALES = "Principal Sales"
    const val FILTER_CATEGORY = "Category"
    const val FILTER_NAME = "Name"
    const val FILTER_KEYWORD = "Keyword"
    const val FILTER_INDICATION = "Indication"



    /**
     * The array order is the row order of the information filter dialog when it is not in BSO
     * mode.
     */
    val INFORMATION_FILTER_LIST= arrayOf(
        ALL_PRODUCTS,
        TRADE_INVENTORY_GREATER_THAN_0,
        TRADE_INVENTORY_EQUAL_TO_0,
        PRODUCT_WITH_ORDER,
        SALES_GREATER_THAN_0_6_3_1,
        SUGGESTED_ORDER
    )

    /**
     * Same as the list above, except the "6, 3, 1 sales > 0" entry is replaced by the two stock
     * availability entries, which sit just before the suggested order entry.
     */
    val INFORMATION_FILTER_LIST_BSO =arrayOf(
        ALL_PRODUCTS,
        TRADE_INVENTORY_GREATER_THAN_0,
        TRADE_INVENTORY_EQUAL_TO_0,
        PRODUCT_WITH_ORDER,
        STOCK_AVAILABILITY_EQUAL_TO_NO_STOCK,
        STOCK_AVAILABILITY_EQUAL_TO_WITH_STOCK,
        SUGGESTED_ORDER
    )
}
