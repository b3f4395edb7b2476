/*
 * Shared constants for counterpart screens: list item view-type ids, intent extra keys, a branch
 * label, schedule view modes, inventory and booking table header labels, and argument keys.
 */
package com.renbedor.android.counterpart

object CounterpartConstant {

    /**
     * Values 0 to 5 in this group are distinct, so they can serve as separate view types in one
     * list.
     */
    const val ITEM_TYPE_INFORMATION = 0
    const val ITEM_TYPE_LOADING = 1
    const val ITEM_NOTES = 2
    const val ITEMS_TASK = 3

    const val ITEM_TYPE_HEADER_PINNED = 4
    const val ITEM_TYPE_HEADER_UNPINNED = 5

    /**
     * CounterpartBaseActivity uses these keys both to read its launch extras and to write its
     * result, so both sides must match.
     */
    const val KEY_USER: String = "user"
    const val KEY_BRANCH: String = "branch"

    const val ALL_BRANCHES = "All Branches"

    // Schedule
    const val SCHEDULE_VIEW_CALENDAR = 0
    const val SCHEDULE_VIEW_AGENDA = 1


    // Inventory
    const val TABLE_HEADER_PRD_CODE_LBL = "Product Code"
    /**
     * The embedded spaces and newlines pad the header cell text to make these columns wider or
     * taller.
     */
    const val TABLE_HEADER_PRD_NAME_LBL = "\n  Product Name  \n"
    const val TABLE_HEADER_UNIT_LBL = "   Unit   "
    const val TABLE_HEADER_BGN_INV_LBL = "Beginning\nInventory"
    const val TABLE_HEADER_TRF_OUT_LBL = "Transfer Out"
    const val TABLE_HEADER_TRF_IN_LBL = "Transfer In"

    const val TABLE_BOOKING_HEADER_STOCK_WEIGHT = "Stock Weight"
    const val TABLE_BOOKING_HEADER_PRD_CODE_LBL = " Product Code "
    const val TABLE_BOOKING_HEADER_PRD_NAME_LBL = "\n  Product Name  \n"
    const val TABLE_BOOKING_HEADER_UNIT_LBL = "   Unit   "
    const val TABLE_HEADER_INV_DATE = "Inventory Date"
    const val TABLE_HEADER_INV_LOC = "Inventory Location"


    const val TABLE_HEADER_STOCK_AVAILABILITY = "Stock Availability"
    const val TABLE_HEADER_STOCK_WEIGHT = "Stock Weight"

    const val TABLE_BOOKING_HEADER_STOCK_AVAILABILITY = "Stock Availability"

    const val TABLE_BOOKING_ORDER = "  ORDER  "
    const val TABLE_BOOKING_TRADE = "  TRADE INVENTORY  "

    // Warehouse
    const val ARGS_KEY_INVENTORY_UNIQUE = "inventory_unique"
    const val ARGS_KEY_BAOF_SALES_ORDER = "baof_sales_order_number"
}
