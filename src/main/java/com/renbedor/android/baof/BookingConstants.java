/*
 * Gathers the fixed values shared by the booking order-form code: menu and button tags, table
 * column header text, numeric view ids, SQL sort suffixes, integer codes for modes, results and
 * units of measure, saved-state keys and number formatters. Every field is static and final, so
 * callers read them without creating an instance, and the two static helpers build identifier
 * strings from a timestamp and codes. Some members have no access modifier and are reachable only
 * from this package. Several header strings carry embedded line breaks or padding that shape how
 * they render. A few tags share the same text, so a comparison by string cannot tell those members
 * apart.
 */
package com.renbedor.android.baof;

import com.renbedor.android.util.DateTimeUtils;

import java.text.DecimalFormat;

public class BookingConstants {
    ///--MENU BUTTON--////
    //menu button
    public static final String TAKE_PICTURE = "take_picture";
    public static final String AUDIENCE_MENU_TAG = "Audiences";
    /**
     * Same text as CUSTOMER_NAME_TAG below, so any comparison by text treats the contact-detail
     * tag and the customer-name tag as one.
     */
    public static final String CONTACT_DETAIL_TAG = "Customer Name";

    public static final String PO_NUMBER_TAG = "PO Number";

    public static final String NOTES_TAG = "Notes";

    public static final String ATTACH_FILE_TAG = "attach_file";

    public static final String WAREHOUSE_TAG = "Warehouse";

    public static final String CALCULATOR_TAG = "mCalc";
    public static final String DATE_PICKER_TAG = "datePicker";

    public static final String SAVE_TRANSACTION_TAG = "Save Transaction";
    /**
     * Same text as KEY_INSTANCE_PO_CANCEL_DATE, and written in snake_case, unlike the title-case
     * wording of most tags here.
     */
    public static final String PO_CANCEL_DATE_TAG = "po_cancel_date";
    public static final String REQUEST_DELIVERY_TAG = "Request Delivery";
    public static final String CUSTOMER_NAME_TAG = "Customer Name";
    public static final String COUNT_SHEET_NUMBER_TAG = "Count Sheet Number";
    public static final String BACK_BTN_TAG = "Back";
    public static final String EMAIL_BTN_TAG = "Email";
    public static final String PRINT_BTN_TAG = "Print";
    public static final String SHIP_LOCATION = "Location";
////---STOCK AVAILABILITY---////

    public static final String ORDER_LBL = "   ORDER   ";
    /**
     * The "\n" puts the header on two lines, PRODUCT over NAME, while single-line headers such as
     * ORDER_LBL and PRODUCT_UNIT_LBL are padded with spaces instead.
     */
    public static final String PRODUCT_NAME_LBL = "PRODUCT\nNAME";
    public static final String PRODUCT_UNIT_LBL = "   UNIT   ";
    public static final String TRADE_INVENTORY_LBL = "TRADE\nINVENTORY";
    public static final String STOCK_AVAILABILITY_LBL = "STOCK\nAVAILABILITY";
    /**
     * Uses both forms: spaces pad the first line and "\n" moves WEIGHT to a second line.
     */
    public static final String STOCK_WEIGHT_LBL = "   STOCK   \nWEIGHT";
    public static final String AVAILABLE_STOCK_LBL = "AVAILABLE\nSTOCK";
    public static final String CURRENT_MONTH_SALES_LBL = "CURRENT\nMONTH SALES";
    public static final String LAST_3_VISIT_SALES_LBL = "LAST 3\nVISIT SALES";
    public static final String MONTHLY_AVERAGE_SALES_LBL = "6,3,1 \nINVOICED SALES";
    public static final String MONTHLY_BOOKING_PAST_SALES_LBL = "6,3,1 \nBOOKING SALES";

    /**
     * Unlike the labels above, these six values are lower-case snake_case identifiers rather than
     * display text, despite the _LBL suffix.
     */
    public static final String SIX_MONTH_SALES_AVE_LBL = "six_month_sales_ave";

    public static final String THREE_MONTH_SALE_AVE_LBL = "three_month_sales_ave";

    public static final String ONE_MONTH_SALE_AVE_LBL = "one_month_sales_ave";

    public static final String SIX_MONTH_PAST_SALES_AVE_LBL = "six_month_past_sales_ave";

    public static final String THREE_MONTH_PAST_SALE_AVE_LBL = "three_month_past_sales_ave";

    public static final String ONE_MONTH_PAST_SALE_AVE_LBL = "one_month_past_sales_ave";
    public static final String PROMO_AUTHORIZATION_NUMBER = "PROMO AUTHORIZATION\nNUMBER";
    public static final String SUGGESTED_ORDER = "SUGGESTED\nORDER";

    /**
     * Plain integer view ids; each must stay distinct from the others here, since a lookup by id
     * in a view tree returns the first view that carries it.
     */
    public static final int ORDER_TEXTVIEW_ID = 137608;
    public static final int PRODUCT_NAME_TEXTVIEW_ID = 137606;
    public static final int TRADE_INVENTORY_TEXTVIEW_ID = 137609;
    public static final int STOCK_AVAILABILITY_TEXTVIEW_ID = 137617;
    public static final int STOCK_WEIGHT_TEXTVIEW_ID = 137618;
    /**
     * The values are not in declaration order (137620 here, 137619 below), so check the whole set
     * before adding a new id to avoid reusing one.
     */
    public static final int MONTHLY_PAST_SALES_ID = 137620;

    public static final int MONTHLY_AVERAGE_SALES_ID = 137619;
    public static final int PROMO_AUTHORIZATION_NUMBER_ID = 137622;
    public static final int SUGGESTED_ORDER_ID = 137621;

    /**
     * Same words as CURRENT_MONTH_SALES_LBL but on one line; LAST_3_VISIT_SALES below likewise
     * matches its two-line label, while MONTHLY_AVERAGE_SALES uses different wording from its
     * label.
     */
    public static final String CURRENT_MONTH_SALES = "CURRENT MONTH SALES";
    public static final String MONTHLY_AVERAGE_SALES = "6,3,1 MONTHLY AVERAGE SALES";

    public static final String LAST_3_VISIT_SALES = "LAST 3 VISIT SALES";

    /**
     * Codes 3, 2 and 1 are distinct, so each picks out one sales column; none of them uses 0.
     */
    public static final int CURRENT_MONTH_SALES_INT = 3;
    public static final int LAST_3_VISIT_SALES_INT = 2;

    public static final int MONTHLY_AVERAGE_SALES_INT = 1;

    public static final String LEFT_HEADERS = "LEFT HEADERS";
    public static final String RIGHT_HEADERS = "RIGHT HEADERS";
    /**
     * Padded with five spaces on each side, while HEADER_LO and the headers after it carry no
     * padding.
     */
    public static final String HEADER_LSA = "     LSA     ";
    public static final String HEADER_PRICE = "     PRICE     ";
    public static final String HEADER_LO = "LO";
    public static final String HEADER_LTI = "LTI";
    public static final String HEADER_LO_LTI = "LO + LTI";
    public static final String HEADER_SUBTOTAL = "SUBTOTAL";
    public static final String HEADER_BACK_ORDER = "BACK ORDER";

    //CONST
    public static final String SELECTED_SORT_ASC = " COLLATE NOCASE ASC";
    public static final String SELECTED_SORT_DESC = " COLLATE NOCASE DESC";

    //for back button/next button transaction to determine if it is from previous and next button
    static final int NEXT_BUTTON_INT = 2;
    static final int PREVIOUS_BUTTON_INT = 1;

    //Features
    public static final int ACTIVE = 1;
    public static final int INACTIVE = 0;
    public static final String BOOKING_FUNCTION_NAME = "booking account order form";
    public static final String BOOKING_SELECT_BRANCH_KEY = "booking_select_branch";

    //Progress Loading Message
    static final String PROGRESS_LOADING_MESSAGE = "Loading... Please wait...";

    //Result codes
    public static final int RESULT_CODE_SALES = 0;
    public static final int RESULT_CODE_SOURCE_WAREHOUSE = 1;
    public static final int RESULT_CODE_FILTER = 2;
    public static final int RESULT_CODE_SEARCH_BY = 3;
    public static final int RESULT_CODE_DEAL_FILTER_SELECTED = 4;

    //Modes
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_EDIT = 1;
    public static final int MODE_REORDER = 2;

    //Order protection
    public static final int ORDER_PROTECTION_NOT_PROTECTED = 0;
    public static final int ORDER_PROTECTION_PROTECTED = 1;

    //Selected unit of measure
    public static final int SELECTED_UOM_DEFAULT = 0;
    public static final int SELECTED_UOM_SMALLEST = 1;
    public static final int SELECTED_UOM_BIGGEST = 2;

    //Messages
    public static final String SAVED_EDITED_ORDER = "Saved edited order - with amount of ";
    public static final String SAVED_ORDER_WITH_AMOUNT_OF = "Saved order - with amount of ";
    public static final String SUMMARY_DATA_KEY = "summary_data";

    //Filter
    static final String FILTER_BACK_ORDER = "Back Order";
    static final String SORT_BY_VALUE = "Sort by value";
    static final String SORT_BY_VOLUME = "Sort by volume";
    /**
     * Same text as FILTER_DEALS below, so the two compare equal.
     */
    static final String DEALS_FILTER = "Deals";
    static final String DEFAULT_SOURCE_WAREHOUSE = "No source warehouse";
    static final String PRODUCT_FILTER = "Product Filter";

    //filter
    static final String FILTER_PRODUCT_CATEGORIZATION = "Product Categorization";
    static final String FILTER_PRODUCT_WITH_HISTORICAL_SALES = "Product With Historical Sales";
    static final String FILTER_MUST_CARRY_PLUS_PRODUCT_WITH_HISTORICAL_SALES = "Must Carry + Product With Historical Sales";
    static final String FILTER_MUST_SELL_BRAND = "Must Sell Brands";
    static final String FILTER_PROMOTIONS = "Promotion Products";

    //product filter

    static final String FILTER_ALL_PRODUCTS = "All Products";
    static final String FILTER_PRODUCT_GROUP = "Product Group";
    static final String FILTER_BRAND = "Brand";
    static final String FILTER_PRINCIPAL = "Principal";
    static final String FILTER_CATEGORY = "Category";
    static final String FILTER_SUB_CATEGORY = "Sub-Category";
    static final String FILTER_NAME = "Name";
    static final String FILTER_INDICATION = "Indication";

    static final String FILTER_PRINCIPAL_SALES = "Principal Sales";
    static final String FILTER_MUST_CARRY_PER_ACCOUNT_CLASSIFICATION = "Must Carry Per Account Classification";
    static final String FILTER_MUST_CARRY_PER_BRANCH_CLASSIFICATION = "Must Carry Per Branch Classification";
    static final String FILTER_UNIVERSAL_RETAIL_CATEGORY = "Universal Retail Category";
    static final String FILTER_DOCUMENT_SEQUENCE = "Document Sequence";
    static final String FILTER_ITEM_CODE = "Code";
    static final String FILTER_DESCRIPTION = "Description";
    static final String FILTER_DEALS = "Deals";
    static final String FILTER_BARCODE = "Barcode";
    static final String FILTER_CORE_SKUS = "Core SKUs";

    static final String INFORMATION_FILTER = "Information Filter";
    static final String FILTER_SHORT_NAME = "Short name";

    static final String FILTER_ACTIVE_PRODUCTS = "Active Products";
    static final String FILTER_CARRIED_PRODUCTS = "Carried Products";
    static final String FILTER_NOT_CARRIED_PRODUCTS = "Not Carried Products";

    static final String FILTER_KEYWORD = "Keyword";

    //selected filter
    static final String NO_FILTER = "No Filter";
    static final String PRODUCT_WITH_P6_ACTUAL_INVOICE_SALES = "Product with P6 Actual Invoice Sales";

    /**
     * Array order fixes each filter's index, e.g. FILTER_BRAND at 4 and FILTER_DEALS at 8 out of
     * 12 entries; inserting or reordering shifts every later index. Several names declared above,
     * such as FILTER_PRINCIPAL and FILTER_CATEGORY, are not in the list.
     */
    static final String[] PRODUCT_FILTER_LIST = {FILTER_ALL_PRODUCTS, FILTER_PRODUCT_GROUP,
            FILTER_MUST_CARRY_PER_ACCOUNT_CLASSIFICATION, FILTER_UNIVERSAL_RETAIL_CATEGORY, FILTER_BRAND,
            FILTER_PRODUCT_WITH_HISTORICAL_SALES, FILTER_MUST_CARRY_PLUS_PRODUCT_WITH_HISTORICAL_SALES, FILTER_DOCUMENT_SEQUENCE, FILTER_DEALS,
            FILTER_ACTIVE_PRODUCTS, FILTER_CARRIED_PRODUCTS, FILTER_NOT_CARRIED_PRODUCTS};

    //Saved instance state keys
    public static final String KEY_CHECKED_ITEM_INDEX = "checked_item_index";
    public static final String KEY_DEAL = "deal";
    public static final String KEY_FILTER_OBJECTS_LIST = "filter_objects_list";
    public static final String KEY_FILTER_PARAM = "filter_param";
    public static final String KEY_INSTANCE_APPLIED_DEALS = "instance_applied_deals";
    public static final String KEY_INSTANCE_APPLIED_DEALS_MIXED = "instance_applied_deals_mixed";
    public static final String KEY_INSTANCE_APPLIED_MIXED_DISCOUNT = "applied_mixed_discount";
    public static final String KEY_INSTANCE_APPLIED_MIXED_PURCHASE_MULTIPLE_DISCOUNT = "applied_mixed_purchase_multiple_discount";
    public static final String KEY_INSTANCE_AUTO_INVOICE_NUMBER = "auto_invoice_number";
    public static final String KEY_INSTANCE_COLUMN_NAME = "instance_column_name";
    public static final String KEY_INSTANCE_CONTACT_DETAIL = "instance_contact_detail";
    public static final String KEY_INSTANCE_COUNT_SHEET_NUMBER = "count_sheet_number";
    public static final String KEY_INSTANCE_CREDIT_LIMIT_STATUS = "credit_limit_status";
    public static final String KEY_INSTANCE_CURRENT_PRODUCTS = "instance_current_products";
    public static final String KEY_INSTANCE_CUSTOMER_NAME = "instance_customer_name";
    public static final String KEY_INSTANCE_CUSTOM_RECEIVER = "instance_custom_receiver";
    public static final String KEY_INSTANCE_DISCOUNTS = "discounts";
    public static final String KEY_INSTANCE_EDIT_SYSTEM_ID = "edit_system_id";
    public static final String KEY_INSTANCE_FILTER_PARAM = "instance_filter_param";
    public static final String KEY_INSTANCE_GRAND_TOTAL_WITH_TAX = "instance_grand_total_with_tax";
    public static final String KEY_INSTANCE_HAS_SIGNATURE_IMAGE = "has_signature_image";
    public static final String KEY_INSTANCE_IMAGE_COUNT = "image_count";
    public static final String KEY_INSTANCE_IMAGE_COUNT_TO_EDIT = "image_count_to_edit";
    public static final String KEY_INSTANCE_IMAGE_FILE_NAME = "image_name";
    public static final String KEY_INSTANCE_IMAGE_FILE_NAME_TO_EDIT = "image_file_name";
    public static final String KEY_INSTANCE_IS_EDIT = "instance_is_edit";
    public static final String KEY_INSTANCE_IS_LEFT_ORDER_DIALOG_DISMISSED = "instance_is_left_order_dialog_dismissed";
    public static final String KEY_INSTANCE_IS_POPUP_MENU_SHOWING = "instance_is_popup_menu_showing";
    public static final String KEY_INSTANCE_IS_ROTATED = "instance_is_rotated";
    public static final String KEY_INSTANCE_MESSAGE = "instance_message";
    public static final String KEY_INSTANCE_MODE = "mode";
    public static final String KEY_INSTANCE_NEW_ACCOUNT_DISCOUNT = "new_account_discount";
    public static final String KEY_INSTANCE_NOTES = "instance_notes";
    public static final String KEY_INSTANCE_ORDER_PROTECTION = "instance_order_protection";
    public static final String KEY_INSTANCE_ORDER_PROTECTION_UNIQUE_ID = "instance_order_protection_unique_id";
    public static final String KEY_INSTANCE_PAGE_NUMBER = "instance_page_number";
    public static final String KEY_INSTANCE_PENDING_DEAL_TO_AUTOFILL = "instance_pending_deal_to_autofill";
    public static final String KEY_INSTANCE_PO_CANCEL_DATE = "po_cancel_date";
    public static final String KEY_INSTANCE_PO_NUMBER = "instance_po_number";
    public static final String KEY_INSTANCE_PRINT_FOR_DELIVERY = "print_for_delivery";
    public static final String KEY_INSTANCE_PRODUCT = "instance_product";
    public static final String KEY_INSTANCE_PRODUCT_DETAIL_TO_BE_SEARCH = "instance_product_detail_to_be_search";
    public static final String KEY_INSTANCE_PRODUCT_DISCOUNT = "product_discount";
    public static final String KEY_INSTANCE_PRODUCT_REWARD = "product_reward";
    public static final String KEY_INSTANCE_QUALIFIED_DEALS = "instance_qualified_deals";
    public static final String KEY_INSTANCE_REQUEST_DELIVERY_DATE = "instance_request_delivery_date";
    public static final String KEY_INSTANCE_SEARCH_HINT = "instance_search_hint";
    public static final String KEY_INSTANCE_SECONDARY_FILTER = "instance_secondary_filter";
    public static final String KEY_INSTANCE_SELECTED_FILTER = "instance_selected_filter";
    public static final String KEY_INSTANCE_SELECTED_SALES = "instance_selected_sales";
    public static final String KEY_INSTANCE_SELECTED_SALES_INT = "instance_selected_sales_int";
    public static final String KEY_INSTANCE_SELECTED_SEARCH_BY = "instance_selected_search_by";
    public static final String KEY_INSTANCE_SELECTED_UOM_MODE = "instance_selected_uom_mode";
    public static final String KEY_INSTANCE_SHIP_LOCATION = "instance_ship_location";
    public static final String KEY_INSTANCE_SOURCE_WAREHOUSE = "instance_source_warehouse";
    public static final String KEY_INSTANCE_SYSTEM_ID = "instance_system_id";
    /**
     * Same text as the TAKE_PICTURE menu tag at the top of the class.
     */
    public static final String KEY_INSTANCE_TAKE_PICTURE = "take_picture";
    public static final String KEY_INSTANCE_TERNARY_FILTER = "instance_ternary_filter";
    public static final String KEY_INSTANCE_TERNARY_FILTER_ID = "instance_ternary_filter_id";
    public static final String KEY_INSTANCE_TOTAL_PAGE = "instance_total_page";
    public static final String KEY_INSTANCE_UOM = "instance_uom";
    public static final String KEY_INSTANCE_VAT = "instance_vat";
    public static final String KEY_INSTANCE_VISIT_OBJECTS_CHECKER = "instance_visit_object_checker";
    public static final String KEY_INSTANCE_VISIT_OBJECTS_MAIN = "instance_visit_object_main";
    public static final String KEY_INSTANCE_WAREHOUSE = "warehouse";
    public static final String KEY_INSTANCE_WAREHOUSE_CODE = "warehouse_code";
    public static final String KEY_INSTANCE_WAREHOUSE_LIST = "instance_warehouse_list";
    /**
     * These keys without the "instance" prefix use different strings from their KEY_INSTANCE_
     * counterparts, e.g. "search_hint" versus "instance_search_hint", so the two never overwrite
     * each other in one Bundle.
     */
    public static final String KEY_SEARCH_HINT = "search_hint";
    public static final String KEY_SECONDARY_FILTER = "secondary_filter";
    public static final String KEY_SELECTED_FILTER = "selected_filter";
    public static final String KEY_SELECTED_SEARCH_BY = "selected_search_by";
    public static final String KEY_SELECTED_WAREHOUSE = "selected_warehouse";
    public static final String KEY_TERNARY_FILTER = "ternary_filter";
    public static final String KEY_TERNARY_FILTER_ID = "ternary_filter_id";
    public static final String KEY_TOTAL_AMOUNT_OF_DEALS_REWARD = "total_amount_of_deals_reward";

    //Number formatters
    public static final DecimalFormat NUMBER_FORMATTER_WIHOUT_DECIMAL = new DecimalFormat("#,###");
    /**
     * Same digits without grouping: 1234.56 gives "1235".
     */
    public static final DecimalFormat NUMBER_FORMATTER_WITHOUT_COMMA_WIHOUT_DECIMAL = new DecimalFormat("####");
    /**
     * Up to two decimals, with trailing zeros dropped: 1234.5 gives "1,234.5" and 1234.567 gives
     * "1,234.57".
     */
    public static final DecimalFormat TWO_DECIMAL_AND_COMMA_FORMATTER = new DecimalFormat("#,###.##");
    /**
     * Always two decimals: 1234.5 gives "1,234.50", and because the integer part is "#", 0.5 gives
     * ".50" with no leading zero.
     */
    public static final DecimalFormat TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER = new DecimalFormat("#,###.00");
    /**
     * Two fixed decimals and no grouping: 1234.5 gives "1234.50".
     */
    public static final DecimalFormat TWO_DECIMAL_FIXED = new DecimalFormat("####.00");

    // Short form: timestamp without seconds plus the first code; otherwise "B", full timestamp and both codes
    public static String autoGeneratedSystemId(String firstCode, String secondCode, Boolean isShortFormat) {
        if (isShortFormat) {
            return DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormatNoSecond() + firstCode;
        }
        return "B" + DateTimeUtils.getDateTimeWithMilliSecondNoSpaceFormat() + firstCode + secondCode;
    }

    /**
     * Prefixes "OP_" to the given id, so a long-form id starting with "B" becomes "OP_B..."; a
     * null id yields "OP_null" through string concatenation.
     */
    static String generateOrderProtectionUniqueId(String systemId) {
        return "OP_" + systemId;
    }
}
