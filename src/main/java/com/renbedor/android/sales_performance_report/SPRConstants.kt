/*
 * Shared string constants for the sales performance report: filter and unit-of-measure choices,
 * plus column header labels. The filter and UOM values are compared with spinner selections in
 * SalesPerformanceReportMain. Their text must match what the spinners show, or the comparisons
 * fail.
 */
package com.renbedor.android.sales_performance_report

object SPRConstants {
    const val FILTER_PRODUCT = "Product"
    const val FILTER_CUSTOMER = "Customer"

    /**
     * getIndex maps these three values to spinner positions, in the order All, Smallest, Biggest.
     */
    const val UOM_BIGGEST = "Biggest UOM"
    const val UOM_SMALLEST = "Smallest UOM"
    const val UOM_ALL = "All UOM"

    const val HEADER_PRODUCT = "PRODUCT"
    const val HEADER_UNIT = "   UNIT   "
    const val HEADER_ORDER = " ORDER "
    const val HEADER_ORDER_8EO = "ORDER 8 OZ"
    const val HEADER_RETURN_FROM_TRADE = " RETURN FROM\n TRADE "
    const val HEADER_BRANCH = " BRANCH "
    const val HEADER_TOTAL_DEPOSIT = "Total Deposit"

    const val HEADER_TOTAL_AMOUNT_ORDER = "Total Amount \n (Order)"
    const val HEADER_TOTAL_AMOUNT_DEPOSIT = "Total Amount \n (Deposit)"
    const val HEADER_TOTAL_AMOUNT_REFUND = "Total Amount \n (Refund)"


    /**
     * Each header array groups column titles in display order. Each _WITH_8EO variant appends its
     * 8 OZ order column after the plain order column.
     */
    val HEADER_LEFT = arrayOf(HEADER_PRODUCT, HEADER_UNIT)
    val HEADER_RIGHT = arrayOf(HEADER_ORDER)
    val HEADER_RIGHT_WITH_8EO = arrayOf(HEADER_ORDER, HEADER_ORDER_8EO)

    const val BOOKING_HEADER_PRODUCT = " PRODUCT "
    const val BOOKING_HEADER_UNIT = " UNIT "
    const val BOOKING_HEADER_ORDER = " ORDER "
    const val BOOKING_HEADER_ORDER_8EO = "ORDER 8 OZ"

    val BOOKING_HEADER_RIGHT = arrayOf(BOOKING_HEADER_ORDER)
    val BOOKING_HEADER_RIGHT_WITH_8EO = arrayOf(BOOKING_HEADER_ORDER, BOOKING_HEADER_ORDER_8EO)

    val BOOKING_HEADER_LEFT = arrayOf(BOOKING_HEADER_PRODUCT, BOOKING_HEADER_UNIT)
}
