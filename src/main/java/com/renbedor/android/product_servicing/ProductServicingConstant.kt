/*
 * Holds shared text and lookup arrays for the product servicing screens: column header labels,
 * whose spaces and line breaks are part of the label text, are grouped into a one-column product
 * name header and a three-column UOM, value and note header, alongside the search choices.
 */
package com.renbedor.android.product_servicing

object ProductServicingConstant {

    const val HEADER_PRODUCT_NAME = "PRODUCT\nNAME"
    const val HEADER_PRODUCT_UOM = "   UOM   "
    const val HEADER_VALUE = " VALUE "
    const val HEADER_NOTE = "   NOTE   "

    val RIGHT_HEADER = arrayOf(HEADER_PRODUCT_NAME)
    val LEFT_HEADER = arrayOf(HEADER_PRODUCT_UOM, HEADER_VALUE, HEADER_NOTE)

    const val HEADER_PRODUCT_CODE = "PRODUCT\nCODE"
    const val HEADER_VARIANT = " VARIANT "
    const val HEADER_DESCRIPTION = "DESCRIPTION"
    const val HEADER_SIZE = "  SIZE  "
    const val HEADER_CONVERSION_TO_SMALLEST = "CONVERSION TO\nSMALLEST"
    const val HEADER_SMALLEST_PRICE = "SRP IN SMALLEST"
    const val HEADER_BARCODE = "BARCODE"
    const val HEADER_PRODUCT_FAMILY = "PRODUCT FAMILY"
    const val HEADER_BRAND = "BRAND"
    const val HEADER_PRODUCT_GROUP = "PRODUCT GROUP"
    const val HEADER_CATEGORY = "CATEGORY"
    const val HEADER_SUB_CATEGORY = "SUB-CATEGORY"
    const val HEADER_LIST_PRICE = "    LIST PRICE    "
    const val HEADER_LIST_PRICE_W_O_TAX = "LIST PRICE\nW/O TAX"
    const val HEADER_PRINCIPAL = "PRINCIPAL"

    /**
     * Labels here line up by index with SEARCH_PARAM, so "Code" selects item_code; both arrays
     * must keep the same length and order.
     */
    val SEARCH_DIALOG = arrayOf(
            "Name", "Code", "Description",
            "Brand", "Principal", "Product Family"
    )

    val SEARCH_PARAM = arrayOf("name", "item_code", "description", "brand", "principal",
                "product_family")

    const val VALUE_ID = 1
    const val VALUE_NOTE = 2
}
