/*
 * Holds the label text for a sales volume table and its search filter choices. LEFT_HEADER lists
 * thirteen column titles, RIGHT_HEADER holds only the account title, and SEARCH_FILTER_DIALOG
 * holds six filter names.
 */
package com.renbedor.android.plan.plan_sales_volume

object PlanSalesVolumeConstant {
    /**
     * The spaces inside these strings are part of the label, so changing them changes the width of
     * the text shown.
     */
    const val HEADER_ACCOUNT = "   ACCOUNT   "
    const val HEADER_BRANCH = "      BRANCH      "
    const val HEADER_BRAND = "   BRAND   "
    const val HEADER_CATEGORY = "  CATEGORY  "
    const val HEADER_PRODUCT_NAME = "  PRODUCT NAME  "
    const val HEADER_SKU = "    SKU    "
    /**
     * The \n breaks each of these titles onto two lines.
     */
    const val HEADER_GROSS_QUANTITY_YAGO = "GROSS QUANTITY\nYAGO"
    const val HEADER_NET_QUANTITY_YAGO = "NET QUANTITY\nYAGO"
    const val HEADER_GROSS_AMOUNT_YAGO = "GROSS AMOUNT\nYAGO"
    const val HEADER_NET_AMOUNT_YAGO = "NET AMOUNT\nYAGO"
    const val HEADER_GROSS_QUANTITY_CURRENT = "GROSS QUANTITY\nCURRENT"
    const val HEADER_NET_QUANTITY_CURRENT = "NET QUANTITY\nCURRENT"
    const val HEADER_GROSS_AMOUNT_CURRENT = "GROSS AMOUNT\nCURRENT"
    const val HEADER_NET_AMOUNT_CURRENT = "NET AMOUNT\nCURRENT"


    val LEFT_HEADER = arrayOf(
        HEADER_BRANCH,
        HEADER_BRAND,
        HEADER_CATEGORY,
        HEADER_PRODUCT_NAME,
        HEADER_SKU,
        HEADER_GROSS_QUANTITY_YAGO,
        HEADER_NET_QUANTITY_YAGO,
        HEADER_GROSS_AMOUNT_YAGO,
        HEADER_NET_AMOUNT_YAGO,
        HEADER_GROSS_QUANTITY_CURRENT,
        HEADER_NET_QUANTITY_CURRENT,
        HEADER_GROSS_AMOUNT_CURRENT,
        HEADER_NET_AMOUNT_CURRENT
    )

    val RIGHT_HEADER = arrayOf(
        HEADER_ACCOUNT
    )


    /**
     * Unlike the headers, these labels have no padding or line breaks.
     */
    val SEARCH_FILTER_DIALOG = arrayOf(
        "Account Code",
        "Branch Code",
        "Brand",
        "Category",
        "Product Name",
        "SKU"
    )
}
