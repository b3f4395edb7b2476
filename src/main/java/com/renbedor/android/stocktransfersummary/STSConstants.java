/*
 * Shared constants for the stock-transfer summary: status words, table header labels, Bundle keys
 * and a fallback text. STSRequest.getRequestStatus returns PENDING, CANCELLED, APPROVED or
 * TRANSFERRED. STSSuggestionFetcher instead offers NEW, PENDING, APPROVED_OR_TRANSFERRED and
 * CANCELLED as status suggestions, so the two sets of words differ.
 */
package com.renbedor.android.stocktransfersummary;

public class STSConstants {
    public static final String NEW = "New";
    public static final String PENDING = "Pending";
    public static final String APPROVED_OR_TRANSFERRED = "Approved/Transferred";
    public static final String CANCELLED = "Cancelled";

    public static final String APPROVED = "Approved";
    public static final String DISAPPROVED = "Disapproved";
    public static final String TRANSFERRED = "Transferred";

    /**
     * STSRequest returns this label in place of a warehouse name when the warehouse code equals
     * the selected one.
     */
    static final String MY_WAREHOUSE = "My warehouse";

    /**
     * The padding spaces and embedded newlines are part of the displayed header text and make
     * two-line headers.
     */
    static final String STATUS_LBL = " STATUS ";
    static final String STATUS_DETAILS_LBL = "STATUS DETAILS";
    static final String DATE_REQUESTED_LBL = "DATE\n   REQUESTED   ";
    static final String REQUESTED_BY_LBL = "   REQUESTED   \nBY";
    static final String WAREHOUSE_FROM_LBL = "WAREHOUSE\nFROM";
    static final String WAREHOUSE_TO_LBL = "WAREHOUSE\nTO";
    static final String NUMBER_OF_ITEMS_LBL = "NUMBER\nOF ITEMS";
    static final String PICKUP_DATE_LBL = "PICKUP DATE";

    /**
     * Headers of a two-part table: one left column for the status, then six right-hand columns in
     * this order.
     */
    public static final String[] LEFT_TABLE_HEADERS = {
            STATUS_LBL
    };
    public static final String[] RIGHT_TABLE_HEADERS = {
            STATUS_DETAILS_LBL,
            DATE_REQUESTED_LBL,
            REQUESTED_BY_LBL,
            WAREHOUSE_FROM_LBL,
            WAREHOUSE_TO_LBL,
            NUMBER_OF_ITEMS_LBL
    };

    public static final int ACTIVITY_RESULT_CODE = 2;

    /**
     * Keys for values kept in a Bundle; each must stay distinct so that one saved value never
     * overwrites another.
     */
    public static final String KEY_INSTANCE_REQUEST                      = "instance_request";
    public static final String KEY_INSTANCE_SUPPLIED_PRODUCTS            = "instance_supplied_products";
    public static final String KEY_INSTANCE_TRANSFERRING_DIALOG_SHOWN    = "instance_transferring_dialog_shown";
    public static final String KEY_INSTANCE_CURRENT_PRODUCTS             = "instance_current_products";
    public static final String KEY_INSTANCE_SEARCH_BY_SELECTED_COLUMN    = "instance_selected_column";
    public static final String KEY_INSTANCE_PAGE_NUMBER                  = "instance_page_number";
    public static final String KEY_INSTANCE_TOTAL_PAGE                   = "instance_total_page";
    public static final String KEY_INSTANCE_PRODUCT_DETAIL_TO_BE_SEARCH = "instance_product_detail_to_be_search";

    public static final String NA = "N/A";


}
