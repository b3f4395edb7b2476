/*
 * Holds the page size used when loading orders for delivery and the labels for their table view:
 * two menu entries and the column header texts. The header labels are grouped into a left array
 * holding only the account code and a right array holding the other thirteen columns.
 */
package com.renbedor.android.orders_for_delivery;

public class OrdersForDeliveryConstants {
    /**
     * getAllTransactions uses a literal 20, so it must change together with this value.
     */
    public static final int PAGINATION_TRANSACTION_COUNT = 20;

    // Table View menu set up
    public static final String MENU_JUMP_TO_VAN = "Jump To Van";
    public static final String MENU_VIEW_DELIVERY_DETAILS = "View Delivery Details";

    // Table View Header Columns
    public static final String TABLE_HEADER_TRUCK_PLATE_NUMBER = "TRUCK \nPLATE NUMBER";
    public static final String TABLE_HEADER_ACCOUNT_CODE = "ACCOUNT CODE";
    public static final String TABLE_HEADER_ACCOUNT_NAME = "ACCOUNT NAME";
    public static final String TABLE_HEADER_BRANCH_CODE = "BRANCH CODE";
    public static final String TABLE_HEADER_BRANCH_NAME = "BRANCH NAME";
    public static final String TABLE_PRODUCT_CODE = "PRODUCT CODE";
    public static final String TABLE_PRODUCT_NAME = "PRODUCT NAME";
    /**
     * Labels such as this one contain a line break, so they span two lines wherever the text is
     * shown as is.
     */
    public static final String TABLE_BOOKED_QUANTITY = "BOOKED \nQUANTITY";
    public static final String TABLE_DELIVERED_QUANTITY = "DELIVERED \nQUANTITY";

    public static final String TABLE_FILL_RATE = "% FILL RATE";
    public static final String TABLE_HEADER_PO_NUMBER = "P.O NUMBER";
    public static final String TABLE_HEADER_REQUEST_DELIVERY_DATE = "REQUEST \nDELIVERY DATE";
    public static final String TABLE_HEADER_NOTES = "NOTES";
    public static final String TABLE_HEADER_TIMESTAMP = "TIMESTAMP";

    /**
     * The left-side header group holds a single column.
     */
    public static String[] HEADER_LEFT_SUMMARY = {TABLE_HEADER_ACCOUNT_CODE };

    /**
     * These thirteen labels are listed in this order, so the truck plate number comes after the
     * fill rate even though its constant is declared first.
     */
    public static String[] HEADER_RIGHT_SUMMARY = { TABLE_HEADER_ACCOUNT_NAME, TABLE_HEADER_BRANCH_CODE, TABLE_HEADER_BRANCH_NAME,
            TABLE_PRODUCT_CODE, TABLE_PRODUCT_NAME, TABLE_BOOKED_QUANTITY, TABLE_DELIVERED_QUANTITY,
            TABLE_FILL_RATE, TABLE_HEADER_TRUCK_PLATE_NUMBER, TABLE_HEADER_PO_NUMBER, TABLE_HEADER_REQUEST_DELIVERY_DATE,
            TABLE_HEADER_NOTES, TABLE_HEADER_TIMESTAMP};
}
