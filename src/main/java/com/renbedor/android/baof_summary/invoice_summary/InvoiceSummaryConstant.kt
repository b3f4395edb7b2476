/*
 * Holds the intent keys, type flags, header labels and search option names shared by the invoice
 * summary screens, plus the header arrays that set column order.
 */
package com.renbedor.android.baof_summary.invoice_summary

object InvoiceSummaryConstant {
    //@formatter:off
    const val TYPE_INVOICE_SUMMARY = 1
    const val TYPE_BOOKING_INVOICE_ITEMS = 2
    const val KEY_INVOICE = "invoice"
    const val KEY_SALES_ORDER_NUMBER = "sales_order_number"
    const val KEY_TYPE = "activity type"

    //header strings
    const val HEADER_ACCOUNT = "ACCOUNT"
    /**
     * Header texts also serve as keys matched in setupTableData, so padding spaces and line breaks
     * are part of the match and both sides must use these constants.
     */
    const val HEADER_BRANCH = "   BRANCH   "
    const val HEADER_INVOICE_NUMBER = "INVOICE NUMBER"
    const val HEADER_SALES_ORDER_NUMBER = "SALES ORDER\nNUMBER"
    const val HEADER_INVOICE_DATE = "INVOICE DATE"
    const val HEADER_PRODUCT = "PRODUCT"
    const val HEADER_UOM = "   UOM   "
    const val HEADER_TOTAL_QUANTITY = "TOTAL\nQUANTITY"
    const val HEADER_QUANTITY = "QUANTITY"
    const val HEADER_LOT_NUMBER = "LOT NUMBER"
    const val HEADER_EXPIRY = "EXPIRY"

    //search by option names
    const val SEARCH_ACCOUNT_CODE = "Account Code"
    const val SEARCH_ACCOUNT_NAME = "Account Name"
    const val SEARCH_BRANCH_CODE = "Branch Code"
    const val SEARCH_BRANCH_NAME = "Branch Name"

    /**
     * Array order sets column order: account on the left, then branch, invoice number, invoice
     * date and sales order number.
     */
    val LEFT_HEADER = arrayOf(HEADER_ACCOUNT)
    val RIGHT_HEADER = arrayOf(HEADER_BRANCH, HEADER_INVOICE_NUMBER, HEADER_INVOICE_DATE, HEADER_SALES_ORDER_NUMBER)
    val SEARCH_VALUES = arrayOf(SEARCH_ACCOUNT_CODE, SEARCH_ACCOUNT_NAME, SEARCH_BRANCH_CODE, SEARCH_BRANCH_NAME)
    val ITEMS_LEFT_HEADER = arrayOf(HEADER_PRODUCT)
    val ITEMS_RIGHT_HEADER = arrayOf(HEADER_UOM, HEADER_TOTAL_QUANTITY, HEADER_QUANTITY, HEADER_LOT_NUMBER, HEADER_EXPIRY)
}
