/*
 * String constants for the booking table's header labels and for the date range text.
 * BookingFromCSVMain uses the header labels both as the shown captions and as switch keys when it
 * fills each row. The padding spaces and line breaks are part of each key, and two headers with
 * the same text would clash as duplicate case labels.
 */
package com.renbedor.android.booking_sales_order;

public class BookingFromCSVConstant {

    /**
     * Filled with the from date and then the to date, separated by a slash.
     */
    protected static final String SELECTED_DATE_RANGE = "%s / %s";

    protected static final String TABLE_HEADER_ACCOUNT_NAME = "ACCOUNT NAME";
    protected static final String TABLE_HEADER_ACCOUNT_CODE = "ACCOUNT CODE";
    protected static final String TABLE_HEADER_BRANCH_NAME = "BRANCH NAME";
    protected static final String TABLE_HEADER_BRANCH_CODE = "BRANCH CODE";
    protected static final String TABLE_HEADER_CUSTOMER_NAME = "CUSTOMER NAME";
    protected static final String TABLE_HEADER_PO_NUMBER = "P.O NUMBER";
    protected static final String TABLE_HEADER_GRAND_TOTAL_WITH_TAX = "   GRAND TOTAL   ";
    protected static final String TABLE_HEADER_BOOKED_DATE = "REQUEST\nDELIVERY DATE";
    protected static final String TABLE_HEADER_NOTES = "     NOTES     ";
    protected static final String TABLE_HEADER_STATUS = "ORDER\n    STATUS    ";
    protected static final String TABLE_HEADER_SALES_FORM = "SALES FORM #";

}
