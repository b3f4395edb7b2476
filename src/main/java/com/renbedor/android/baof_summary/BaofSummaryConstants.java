/*
 * Shared string and number constants for the booking summary screens. They cover column names,
 * upload flags in number and text form, extra keys, table header labels, transaction menu labels,
 * edit-transaction keys, header groupings, page sizes and truncation codes. Nothing here runs
 * logic; other classes compare against or display these values, so changing one changes every
 * place that uses it.
 */
package com.renbedor.android.baof_summary;

public class BaofSummaryConstants {

    /**
     * Column names given as database strings, so they must match the stored columns exactly.
     */
    public static final String COLUMN_CLIENT_ACCOUNT_NAME = "x_client_account_name";
    public static final String COLUMN_BRANCH_NAME = "x_branch_name";

    /**
     * Upload state as a stored number (1 or 0) and as the YES or NO text; each INT constant pairs
     * with the STR constant of the same state.
     */
    public static final int UPLOADED_INT = 1;
    public static final int NOT_UPLOADED_INT = 0;
    public static final String UPLOADED_STR = "YES";
    public static final String NOT_UPLOADED_STR = "NO";
    /**
     * Keys for passing the date range and branch code between components as extras.
     */
    public static final String EXTRA_START_DATE = "start_date";
    public static final String EXTRA_END_DATE = "end_date";
    public static final String EXTRA_BRANCH_CODE = "branch_code";
    /**
     * Header labels are shown as written: embedded newlines split a header over lines, and leading
     * or trailing spaces are part of the label.
     */
    public static final String TABLE_HEADER_ACCOUNT_CODE = "ACCOUNT CODE";
    /**
     * CHK column header: a '#' between two newlines, so it takes three lines.
     */
    public static final String TABLE_HEADER_CHK = "\n#\n";

    public static final String TABLE_HEADER_ACCOUNT_NAME = "ACCOUNT NAME";
    public static final String TABLE_HEADER_BRANCH_CODE = "BRANCH CODE";
    public static final String TABLE_HEADER_BRANCH_NAME = "BRANCH NAME";
    public static final String TABLE_HEADER_CUSTOMER_NAME = "CUSTOMER NAME";
    public static final String TABLE_HEADER_PO_NUMBER = "P.O NUMBER";
    public static final String TABLE_HEADER_DATE_CREATED = "DATE CREATED";
    public static final String TABLE_HEADER_REQUEST_DELIVERY_DATE = "REQUEST\nDELIVERY DATE";
    public static final String TABLE_HEADER_ACTUAL_DELIVERY_DATE = "   ACTUAL\nDELIVERY DATE   ";
    public static final String TABLE_HEADER_UOM = "UNIT OF MEASURE";
    public static final String TABLE_HEADER_BOOKED_QUANTITY = "BOOKED QUANTITY";
    public static final String TABLE_HEADER_QUANTITY = "QUANTITY";
    public static final String TABLE_HEADER_PRICE = "  PRICE  ";
    public static final String TABLE_HEADER_TOTAL_AMOUNT = "TOTAL AMOUNT";
    public static final String TABLE_HEADER_TOTAL_DISCOUNT = "TOTAL DISCOUNT";
    public static final String TABLE_HEADER_GRAND_TOTAL_VAT = "GRAND TOTAL\nVAT";
    public static final String TABLE_HEADER_GRAND_TOTAL_WITH_TAX = "GRAND TOTAL WITH\nTAX LESS DISCOUNT";
    public static final String TABLE_HEADER_NUMBER_OF_IMAGE = "NUMBER OF\nIMAGE";
    public static final String TABLE_HEADER_PRODUCT_NAME = "NAME";
    public static final String TABLE_HEADER_NOTES = "     NOTES     ";
    public static final String TABLE_HEADER_DELIVERY_STATUS = "DELIVERY STATUS";
    public static final String TABLE_HEADER_STATUS = "   STATUS   ";
    public static final String TABLE_HEADER_UPLOADED = "UPLOADED";
    public static final String TABLE_HEADER_DATE_UPLOADED = "DATE UPLOADED";

    /**
     * Texts for the per-transaction menu actions.
     */
    public static final String MENU_EDIT_TRANSACTION = "Edit transaction";
    public static final String MENU_CANCEL_TRANSACTION = "Cancel transaction";
    public static final String MENU_UPLOAD_TRANSACTION = "Upload transaction";
    public static final String MENU_EDIT_ASSIGNMENT = "Edit assignment";
    public static final String MENU_UNASSIGNED = "Unassigned";
    public static final String MENU_RESEND_IMAGES = "Resend images";
    public static final String MENU_REORDER = "Reorder";
    public static final String MENU_INVOICE_ITEMS = "Show Invoice Items";
    public static final String MENU_PRINT_PREVIEW_PER_PAGE = "Print preview per page";
    public static final String MENU_PRINT_PREVIEW = "Print preview";
    public static final String MENU_DELIVERY_STATUS = "Delivery Status";

    /**
     * Titles that BaofSummaryDatePicker sets on its start and end date dialogs.
     */
    public static final String DATE_FROM = "Date From";
    public static final String DATE_TO = "Date To";

    public static final String KEY_MODE = "mode";
    public static final String HEADER_ORDER = " ORDER ";
    public static final String HEADER_PRODUCT = " PRODUCT ";
    public static final String HEADER_UNIT = " UNIT ";
    /**
     * Table name followed by a dot, for putting in front of a column name to qualify it with that
     * table.
     */
    public static String TABLE_DOT = "booking_account_order_items.";

    /**
     * Names for the booking summary header and detailed-information functions.
     */
    public static final String BOOKING_SUMMARY_FUNCTION_NAME = "booking summary header";
    public static final String BOOKING_SUMMARY_DETAILED_INFORMATIONS = "booking summary detailed informations";

    /**
     * Keys for edit-transaction data: a flag, the system id, and one key per edited value such as
     * notes, PO number, delivery date, images and print flag.
     */
    public static final String KEY_IS_EDIT_BAOF_TRANSACTION = "edit_baof_transaction";
    public static final String KEY_BAOF_TRANSACTION_SYSTEM_ID = "transaction_system_id";
    public static final String KEY_EDIT_BAOF_TRANSACTION_VISIT = "edit_baof_transaction_visit";
    public static final String KEY_EDIT_BAOF_TRANSACTION_SYSTEM_ID = "edit_baof_transaction_system_id";
    public static final String KEY_EDIT_BAOF_TRANSACTION_LOCATION = "edit_baof_transaction_location";
    public static final String KEY_EDIT_BAOF_TRANSACTION_NOTES = "edit_baof_transaction_notes";
    public static final String KEY_EDIT_BAOF_TRANSACTION_CUSTOMER_NAME = "edit_baof_transaction_customer_name";
    public static final String KEY_EDIT_BAOF_TRANSACTION_PO_NUMBER = "edit_baof_transaction_po_number";
    public static final String KEY_EDIT_BAOF_TRANSACTION_REQUEST_DELIVERY_DATE = "edit_baof_transaction_request_delivery_date";
    public static final String KEY_EDIT_BAOF_TRANSACTION_CONTACT_DETAIL = "edit_baof_transaction_contact_detail";
    public static final String KEY_EDIT_BAOF_ORDER_PROTECTION = "edit_baof_order_protection";
    public static final String KEY_EDIT_BAOF_WAREHOUSE_CODE = "edit_baof_warehouse_code";
    public static final String KEY_EDIT_BAOF_IMAGE_FILE_NAME = "edit_baof_image_file_name";
    public static final String KEY_EDIT_BAOF_IMAGE_COUNT = "edit_baof_image_count";
    public static final String KEY_EDIT_BAOF_VISIT_MAIN = "edit_baof_visit_main";
    public static final String KEY_EDIT_BAOF_PRINT_FOR_DELIVERY = "edit_baof_print_for_delivery";

    /**
     * Header groupings built from the labels above: the order header on one side and product and
     * unit on the other. The delivery status pair puts the product name alone on the left and six
     * value columns on the right.
     */
    public static String[] HEADER_RIGHT = {HEADER_ORDER};
    public static String[] HEADER_LEFT = {HEADER_PRODUCT, HEADER_UNIT};
    public static String[] HEADER_LEFT_DELIVERY_STATUS = {TABLE_HEADER_PRODUCT_NAME};
    public static String[] HEADER_RIGHT_DELIVERY_STATUS = {
            TABLE_HEADER_UOM, TABLE_HEADER_BOOKED_QUANTITY, TABLE_HEADER_QUANTITY,
            TABLE_HEADER_PRICE, TABLE_HEADER_TOTAL_AMOUNT, TABLE_HEADER_DELIVERY_STATUS
    };

    /**
     * Both page sizes are 20; they are separate constants, so changing one leaves the other as it
     * is.
     */
    public static final int PAGINATION = 20;

    public static final int PAGINATION_TRANSACTION_COUNT = 20;

    /**
     * Same codes as BaofSummaryCustomTableCell.TRUNCATE_*, so either set can be passed to that
     * cell's constructor or setEllipseSize.
     */
    public static final int TRUNCATE_START = 0;
    public static final int TRUNCATE_MIDDLE = 1;
    public static final int TRUNCATE_END = 2;
}
