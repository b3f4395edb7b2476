/*
 * Holds header and title strings: LEFT_HEADER pairs the product-name and unit labels, RIGHT_HEADER
 * has only the unit label, and embedded newlines split two-word headers across two lines.
 */
package com.renbedor.android.visit

object VisitConstant {
    val LEFT_HEADER = arrayOf(HEADER_PRODUCT_NAME, HEADER_UNIT)
    val RIGHT_HEADER = arrayOf(HEADER_UNIT)

    const val HEADER_PRODUCT_NAME = "PRODUCT\nNAME"
    const val HEADER_UNIT = "UNIT"
    const val HEADER_ORDER = "ORDER"
    const val HEADER_INVENTORY = "INVENTORY"
    const val HEADER_STOCK_AVAILABILITY = "STOCK\nAVAILABILITY"

    const val TITLE_EMPTY = ""
    const val TITLE = "TITLE"
}
