/*
 * Sets the page size and the column labels for the invoice table. ActualInvoiceMain switches on
 * these exact strings to fill each cell, and the "\n" splits a label over two lines.
 */
package com.renbedor.android.baof_summary.actual_invoice;

public class ActualInvoiceConstants {
    public static final int ROW_LIMIT = 10;

    //IDS OF THE TABLE HEADERS
    public static final String TABLE_HEADER_PRODUCT = "PRODUCT";
    public static final String TABLE_HEADER_UNIT = "UNIT";
    public static final String TABLE_HEADER_BOOKED_QUANTITY = "BOOKED\nQUANTITY";
    public static final String TABLE_HEADER_INVOICED_QUANTITY = "INVOICED\nQUANTITY";
}
