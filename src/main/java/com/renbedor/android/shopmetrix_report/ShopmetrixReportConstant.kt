/*
 * Shared constants for the Shopmetrix report screens: extra keys for passing the date and branch
 * between activities, report view titles, table header labels and list item type codes.
 */
package com.renbedor.android.shopmetrix_report

object ShopmetrixReportConstant {
    const val KEY_DATE = "date"
    const val KEY_BRANCH = "branch"
    const val ARGS_KEY_INVENTORY_UNIQUE = "inventory_unique"

    // Inventory Count View Info
    const val SHOPMETRIX_INVENTORY_COUNT_RETAIL = 1
    const val VIEW_SHOPMETRIX_OOS = "OOS Summary"
    const val VIEW_SHOPMETRIX_AVAILABILITY = "Availability Summary"
    const val VIEW_SHOPMETRIX_COMPETITOR_SURVEY = "Competitor Price Survey"
    const val VIEW_SHOPMETRIX_INVENTORY_COUNT_SUMMARY = "Inventory Count Summary"
    const val VIEW_SHOPMETRIX_INVENTORY_COUNT_RETAIL_INVENTORY =
        "Inventory Count Retail Price and Inventory Inputs"

    // IC table header
    const val TABLE_IC_HEADER_PRD_CODE_LBL = "Product Code"
    /**
     * The newlines and spaces are part of the label, padding the header cell so the column is
     * taller and wider.
     */
    const val TABLE_IC_HEADER_PRD_NAME_LBL = "\n  Product Name  \n"
    const val TABLE_IC_HEADER_RETAIL_LBL = "Retail\nPrice"
    const val TABLE_IC_HEADER_UNIT_LBL = "   Unit   "
    const val TABLE_IC_HEADER_INVENTORY_LBL = "Inventory"

    // Competitor Price Survey table header
    const val TABLE_COMPETITOR_HEADER_PRD_NAME_LBL = "\n  Product Name  \n"
    const val TABLE_COMPETITOR_HEADER_PRICE = "Price"
    const val TABLE_COMPETITOR_HEADER_FACING = "Facing"

    /**
     * These codes tell an information row from a loading row in a list, so the two values must
     * stay distinct.
     */
    const val ITEM_TYPE_INFORMATION = 0
    const val ITEM_TYPE_LOADING = 1
}
