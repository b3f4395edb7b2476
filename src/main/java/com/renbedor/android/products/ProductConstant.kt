/*
 * Holds the labels and query keys for product search, plus the column headings of a product table.
 * The search values come in pairs of index-matched arrays: ProductFilterDialog lists one array of
 * labels and, when a row is tapped, returns the key at the same index together with that label.
 * Each pair must therefore keep the same length and order. The headings are split into a
 * single-item right set and an eighteen-item left set.
 */
package com.renbedor.android.products

object ProductConstant {

    /**
     * Must line up with SEARCH_PARAM by index: "Code" at index 1 pairs with "item_code".
     */
    val SEARCH_DIALOG: Array<String> = arrayOf("Name", "Code", "Description", "Brand", "Principal", "Product Family")
    val SEARCH_PARAM: Array<String> = arrayOf("name", "item_code", "description", "brand", "principal", "product_family")
    /**
     * Used only when the filter dialog is opened for VisitMain, where "Product Group" at index 2
     * pairs with "product_group_code".
     */
    val VISIT_MAIN_SEARCH_DIALOG: Array<String> = arrayOf("Brand", "Category", "Product Group")
    val VISIT_MAIN_SEARCH_PARAM: Array<String> = arrayOf("brand", "category", "product_group_code")

    /**
     * Some headings contain a line break and others are padded with spaces. Each one is used
     * exactly as written here.
     */
    const val HEADER_LIST_PRICE_W_O_TAX    = "LIST PRICE\nW/O TAX"
    const val HEADER_CONVERSION_TO_SMALLEST = "CONVERSION TO\nSMALLEST"
    const val HEADER_SMALLEST_PRICE        = "SRP IN SMALLEST"
    const val HEADER_PRODUCT_NAME          = "PRODUCT\nNAME"
    const val HEADER_LIST_PRICE            = "    LIST PRICE    "
    const val HEADER_PRODUCT_UOM           = "   UOM   "
    const val HEADER_PRODUCT_CODE          = "PRODUCT\nCODE"
    const val HEADER_PRINCIPAL             = "PRINCIPAL"
    const val HEADER_PRODUCT_GROUP         = "PRODUCT GROUP"
    const val HEADER_PRODUCT_FAMILY        = "PRODUCT FAMILY"
    const val HEADER_SUB_CATEGORY          = "SUB-CATEGORY"
    const val HEADER_DESCRIPTION           = "DESCRIPTION"
    const val HEADER_BRAND                 = "BRAND"
    const val HEADER_CATEGORY              = "CATEGORY"
    const val HEADER_INDICATION            = "INDICATION"
    const val HEADER_BARCODE               = "BARCODE"
    const val HEADER_VARIANT               = " VARIANT "
    const val HEADER_SIZE                  = "  SIZE  "
    const val HEADER_IN_PRICE_LIST         = "IN PRICELIST"

    /**
     * Holds only the product name heading, which is not in LEFT_HEADER.
     */
    val RIGHT_HEADER = arrayOf(HEADER_PRODUCT_NAME)

    /**
     * Lists the other eighteen headings in this fixed order.
     */
    val LEFT_HEADER = arrayOf(HEADER_PRODUCT_UOM, HEADER_PRODUCT_CODE, HEADER_BARCODE,
            HEADER_DESCRIPTION, HEADER_BRAND, HEADER_PRINCIPAL, HEADER_PRODUCT_GROUP, HEADER_PRODUCT_FAMILY,
            HEADER_CATEGORY, HEADER_SUB_CATEGORY, HEADER_VARIANT, HEADER_SIZE, HEADER_LIST_PRICE,
            HEADER_LIST_PRICE_W_O_TAX, HEADER_SMALLEST_PRICE, HEADER_CONVERSION_TO_SMALLEST, HEADER_INDICATION,
            HEADER_IN_PRICE_LIST)
}
