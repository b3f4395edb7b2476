/*
 * Holds the fixed text used by the report screens: filter entries that mean no restriction, and
 * table column headers grouped into arrays for the SKU sold and booking summary reports.
 */
package com.renbedor.android.reports

object ReportsConstant {

    /**
     * Any comparison against these filter entries needs the exact text, including its case and
     * spaces.
     */
    const val FILTER_ALL_REASON = "ALL REASON"
    const val FILTER_ALL_PRODUCTS = "ALL PRODUCTS"
    const val HEADER_UPLOADED = "UPLOADED"
    const val HEADER_TOTAL_DISCOUNT = "TOTAL DISCOUNT"
    /**
     * The embedded newline splits this header over two lines of text, as it does for the other
     * headers that contain one.
     */
    const val HEADER_GRAND_TOTAL_WITH_TAX = "GRAND TOTAL WITH\nTAX LESS DISCOUNT"
    const val HEADER_GRAND_TOTAL_VAT = "GRAND TOTAL\nVAT"
    /**
     * The surrounding spaces add width to this header's text; the notes header is padded the same
     * way.
     */
    const val HEADER_NUMBER = " # "
    const val HEADER_PRODUCT_CODE = "PRODUCT\nCODE"
    const val HEADER_PRODUCT_NAME = "PRODUCT\nNAME"
    const val HEADER_PRODUCT_UCS_CONVERSION = "    8oe    "
    const val HEADER_BIGGEST_UOM = "BIGGEST\nUOM"
    const val HEADER_BRANCH_NAME = "BRANCH NAME"
    const val HEADER_ACCOUNT_NAME = "ACCOUNT NAME"
    const val HEADER_ACCOUNT_CODE = "ACCOUNT CODE"
    const val HEADER_BRANCH_CODE = "BRANCH CODE"
    const val HEADER_CUSTOMER_NAME = "CUSTOMER NAME"
    const val HEADER_PO_NUMBER = "P.O NUMBER"
    const val HEADER_REQUEST_DELIVERY_DATE = "REQUEST\nDELIVERY DATE"
    const val HEADER_ACTUAL_DELIVERY_DATE = "ACTUAL\nDELIVERY DATE"
    const val HEADER_NOTES = "     NOTES     "
    const val HEADER_NUMBER_OF_IMAGE = "NUMBER OF\nIMAGE"
    const val HEADER_DATE_CREATED = "DATE CREATED"
    const val HEADER_DATE_UPLOADED = "DATE UPLOADED"

    /**
     * Each report has a right array and a left array of headers. Entries keep the order written
     * here, and each right array begins with the number header.
     */
    val SKU_SOLD_RIGHT_HEADER = arrayOf(
        HEADER_NUMBER,
        HEADER_PRODUCT_CODE
    )

    val SKU_SOLD_LEFT_HEADER = arrayOf(
        HEADER_PRODUCT_NAME,
        HEADER_PRODUCT_UCS_CONVERSION,
        HEADER_BIGGEST_UOM
    )

    val BOOKING_SUMMARY_RIGHT_HEADER = arrayOf(
        HEADER_NUMBER,
        HEADER_ACCOUNT_NAME
    )

    /**
     * Fifteen headers, ending with the upload status and its date.
     */
    val BOOKING_SUMMARY_LEFT_HEADER = arrayOf(
        HEADER_ACCOUNT_CODE,
        HEADER_BRANCH_NAME,
        HEADER_BRANCH_CODE,
        HEADER_CUSTOMER_NAME,
        HEADER_PO_NUMBER,
        HEADER_TOTAL_DISCOUNT,
        HEADER_GRAND_TOTAL_WITH_TAX,
        HEADER_GRAND_TOTAL_VAT,
        HEADER_REQUEST_DELIVERY_DATE,
        HEADER_ACTUAL_DELIVERY_DATE,
        HEADER_NOTES,
        HEADER_NUMBER_OF_IMAGE,
        HEADER_DATE_CREATED,
        HEADER_UPLOADED,
        HEADER_DATE_UPLOADED
    )
}
