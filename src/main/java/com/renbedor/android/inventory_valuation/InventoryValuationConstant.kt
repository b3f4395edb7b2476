/*
 * Header labels and search options for the inventory valuation list; the padding spaces widen the
 * UOM and VALUE columns, and "\n" splits a header over two lines.
 */
package com.renbedor.android.inventory_valuation

object InventoryValuationConstant {
    const val HEADER_PRODUCT_NAME : String = "PRODUCT\nNAME"
    const val HEADER_PRODUCT_UOM : String = "   UOM   "
    const val HEADER_PRODUCT_INVENTORY_BY_UOM : String = "INVENTORY\nBY UOM"
    const val HEADER_PRODUCT_VALUE : String = "        VALUE        "

    val RIGHT_HEADER = arrayOf(HEADER_PRODUCT_NAME)
    val LEFT_HEADER = arrayOf(HEADER_PRODUCT_UOM, HEADER_PRODUCT_INVENTORY_BY_UOM, HEADER_PRODUCT_VALUE)
    /**
     * SEARCH_DIALOG and SEARCH_PARAM pair by index: "Code" at index 1 maps to "item_code".
     */
    val SEARCH_DIALOG = arrayOf("Name", "Code", "Description", "Brand", "Principal", "Product Family")
    val SEARCH_PARAM = arrayOf("name", "item_code", "description", "brand", "principal", "product_family")
}
