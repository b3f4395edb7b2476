/*
 * Holds the shared constants for the return-from-trade screens: integer cell IDs, string keys,
 * header and menu labels, search field names, return and delete conditions, the page size, request
 * codes, status indices and one number formatter. The label arrays are built from the
 * single-string constants, so editing one label changes every array that lists it. Each array's
 * order alone decides which position holds which label. The status values also serve as indices
 * into the status title arrays.
 */
package com.renbedor.android.stock_return_from_trade;

import java.text.DecimalFormat;

public class SRConstants
{
    // CELL ID
    protected static final int PRODUCT_CELL_ID = 1;
    /**
     * The nine cell IDs run from 1 to 9 with no gaps or repeats, so each value names exactly one
     * kind of cell; a new ID must not reuse any of them.
     */
    protected static final int TRADE_QUANTITY_CELL_ID = 2;
    protected static final int VAN_QUANTITY_CELL_ID = 3;
    protected static final int INVENTORY_CELL_ID = 4;
    protected static final int HISTORY_CELL_ID = 5;
    protected static final int GOOD_PRODUCT_CELL_ID = 6;
    protected static final int BAD_PRODUCT_CELL_ID = 7;
    protected static final int GOOD_VIEWING_CELL_ID = 8;
    protected static final int BAD_VIEWING_CELL_ID = 9;

    // KEY
    protected static final String KEY_TOTAL_PAGE = "total_page";
    protected static final String KEY_PAGE_NUMBER = "page_number";
    protected static final String KEY_VAN_COUNT = "van_count";
    protected static final String KEY_TRADE_COUNT = "trade_count";
    protected static final String KEY_IS_VAN_ENABLE = "is_van_enable";
    protected static final String KEY_IS_VAN = "is_van";
    protected static final String KEY_VAN_VALUE = "van_value";
    protected static final String KEY_TRADE_VALUE = "trade_value";
    protected static final String KEY_SEARCH_VALUE = "search";
    protected static final String KEY_STORE_OLD = "old_data";
    protected static final String KEY_VAN_LIST = "van_list";
    protected static final String KEY_PRODUCT_OBJECT = "products";
    protected static final String KEY_UOM_OBJECT = "uoms";
    protected static final String KEY_REASON_OBJECT = "reason_object";
    /**
     * Every key string in this class has a different value, so entries stored under two of these
     * keys never overwrite each other; KEY_UOMS and KEY_UOM_OBJECT differ in value as well as in
     * name.
     */
    protected static final String KEY_UOMS = "list_uoms";
    protected static final String KEY_FILTER_INDEX = "index";
    protected static final String KEY_FILTER_VALUE = "filter_value";
    protected static final String KEY_SELECTED_FILTER = "selected_filter";
    protected static final String KEY_COLUMN_VALUE = "column_value";
    protected static final String KEY_RETURN_CONDITION = "return_condition";
    protected static final String KEY_FILTER_INFORMATION = "filter_information";

    // LIST
    protected static final String[] SEARCH_LIST = {SRConstants.SEARCH_NAME, SRConstants.SEARCH_SHORT_NAME, SRConstants.SEARCH_PRODUCT_CODE, SRConstants.SEARCH_BARCODE, SRConstants.SEARCH_DESCRIPTION, SRConstants.SEARCH_BRAND, SRConstants.SEARCH_KEYWORD, SRConstants.SEARCH_PRINCIPAL, SRConstants.SEARCH_PRICE};
    /**
     * These arrays name constants that are declared further down. The qualified SRConstants.X form
     * is allowed before the declaration, and each referenced String is a compile-time constant
     * inlined by the compiler, so no entry is ever null. In FILTER_BY_LIST, position 0 is
     * NO_FILTER, 1 is PRODUCT_FILTER and 2 is INFORMATION_FILTER.
     */
    protected static final String[] FILTER_BY_LIST = {SRConstants.NO_FILTER, SRConstants.PRODUCT_FILTER, SRConstants.INFORMATION_FILTER};
    protected static final String[] PRODUCT_FILTER_DIALOG = {SRConstants.ALL_PRODUCT, SRConstants.PRODUCT_GROUP, SRConstants.PRODUCT_BRAND};
    protected static final String[] INFORMATION_FILTER_DIALOG = {SRConstants.HAS_PRODUCT, SRConstants.NO_PRODUCT};
    /**
     * Groups digits by three and keeps at most two fraction digits, dropping trailing zeros:
     * 1234.5 prints as "1,234.5", 1234.567 as "1,234.57" and 0 as "0".
     */
    public static final DecimalFormat TWO_DECIMAL_AND_COMMA_FORMATTER = new DecimalFormat("#,###.##");

    /**
     * The left headers are the product and unit columns; HEADER_UNIT has three spaces on each side
     * as part of the label text.
     */
    protected static String[] LEFT_HEADERS = {SRConstants.HEADER_PRODUCT, SRConstants.HEADER_UNIT};
    /**
     * Same as RIGHT_HEADERS, but with HEADER_FROM_VAN inserted at position 1, which gives 8
     * entries against 7. Code that indexes these arrays by position sees every later column
     * shifted by one when the van column is present.
     */
    protected static String[] RIGHT_HEADERS_WITH_VAN = {SRConstants.HEADER_FROM_TRADE, SRConstants.HEADER_FROM_VAN, SRConstants.HEADER_INVENTORY, SRConstants.HEADER_GOOD_PRODUCT, SRConstants.HEADER_VIEW_GOOD_PRODUCT, SRConstants.HEADER_BAD_PRODUCT, SRConstants.HEADER_VIEW_BAD_PRODUCT, SRConstants.HEADER_PURCHASED_HISTORY};
    protected static String[] RIGHT_HEADERS = {SRConstants.HEADER_FROM_TRADE, SRConstants.HEADER_INVENTORY, SRConstants.HEADER_GOOD_PRODUCT, SRConstants.HEADER_VIEW_GOOD_PRODUCT, SRConstants.HEADER_BAD_PRODUCT, SRConstants.HEADER_VIEW_BAD_PRODUCT, SRConstants.HEADER_PURCHASED_HISTORY};

    // HEADER
    protected static final String HEADER_FROM_TRADE = "QUANTITY\nFROM TRADE";
    /**
     * Several headers embed \n to break into two lines, and HEADER_INVENTORY and HEADER_UNIT pad
     * with spaces. That whitespace is part of each string, so any comparison with these constants
     * must include it.
     */
    protected static final String HEADER_FROM_VAN = "QUANTITY\nFROM VAN";
    protected static final String HEADER_INVENTORY = "    INVENTORY    ";
    protected static final String HEADER_GOOD_PRODUCT = "GOOD\nPRODUCT";
    protected static final String HEADER_BAD_PRODUCT = "BAD\nPRODUCT";
    protected static final String HEADER_PURCHASED_HISTORY = "LAST 3 MONTHS\nPURCHASED";
    protected static final String HEADER_PRODUCT = "PRODUCT";
    protected static final String HEADER_UNIT = "   UNIT   ";
    protected static final String HEADER_VIEW_GOOD_PRODUCT = "VIEW\nGOOD PRODUCT";
    protected static final String HEADER_VIEW_BAD_PRODUCT = "VIEW\nBAD PRODUCT";

    // STRING CONSTANT
    protected static final String NO_FILTER = "No Filter";
    protected static final String PRODUCT_FILTER = "Product Filter";
    protected static final String INFORMATION_FILTER = "Information Filter";
    protected static final String ALL_PRODUCT = "All Product";
    protected static final String PRODUCT_GROUP = "Product Group";
    /**
     * PRODUCT_BRAND has the same value as SEARCH_BRAND ("Brand"), so a string comparison cannot
     * tell the brand filter from the brand search field.
     */
    protected static final String PRODUCT_BRAND = "Brand";
    protected static final String HAS_PRODUCT = "Inventory > 0";
    protected static final String NO_PRODUCT = "Inventory = 0";
    protected static final String BUTTON_TEXT_TO_VAN = "BACK TO TRADE QUANTITY";

    // SEARCH CONSTANT
    static final String SEARCH_NAME = "Name";
    static final String SEARCH_SHORT_NAME = "Short Name";
    static final String SEARCH_PRODUCT_CODE = "Item Code";
    static final String SEARCH_BARCODE = "Barcode";
    static final String SEARCH_DESCRIPTION = "Description";
    static final String SEARCH_BRAND = "Brand";
    static final String SEARCH_KEYWORD = "Keyword";
    static final String SEARCH_PRINCIPAL = "Principal";
    static final String SEARCH_PRICE = "Price";

    // PAGINATION COUNT
    protected static final int PAGINATION_COUNT = 20;

    // REQUEST CODE
    protected static final int REQUEST_CODE = 0;
    /**
     * REQUEST_CODE is 0 and REQUEST_CODE_ON_BACK is 1; keeping them distinct is what lets the two
     * be told apart.
     */
    protected static final int REQUEST_CODE_ON_BACK = 1;

    // JENIS CONDITION RETURN
    protected static final String CONDITION_SAME_PRODUCT = "Exactly the same product";
    protected static final String CONDITION_SAME_VALUE = "Same Value";
    /**
     * The list order differs from declaration order: index 0 is "Same Value" and index 1 is
     * "Exactly the same product".
     */
    protected static final String[] CONDITION_LIST = {CONDITION_SAME_VALUE, CONDITION_SAME_PRODUCT};

    // JENIS CONDITION DELETE BAD PRODUCT
    protected static final String CONDITION_DELETE_TRADE = "Trade Quantity";
    protected static final String CONDITION_DELETE_VAN = "Van Quantity";
    /**
     * Index 0 is the trade quantity option and index 1 is the van quantity option.
     */
    protected static final String[] CONDITION_DELETE_LIST = {CONDITION_DELETE_TRADE, CONDITION_DELETE_VAN};

    // BUNDLES KEY
    public static final String KEY_INSTANCE_CUSTOMER_NAME = "instance_customer_name";
    public static final String KEY_INSTANCE_CONTACT_DETAIL = "instance_contact_detail";

    // BUNDLES KEY
    public static final String KEY_INSTANCE_VISIT_OBJECTS_MAIN = "instance_visit_object_main";

    // status
    protected static final int STATUS_BAD_PRODUCT = 0;
    /**
     * STATUS_BAD_PRODUCT (0) and STATUS_GOOD_PRODUCT (1) line up with the entries of STATUS_TITLE
     * and STATUS_VIEWING_TITLE, so STATUS_TITLE[STATUS_GOOD_PRODUCT] is "Add Good Product Status".
     * Reordering either the values or the arrays breaks that pairing.
     */
    protected static final int STATUS_GOOD_PRODUCT = 1;

    // title status
    protected static final String[] STATUS_TITLE = {"Add Bad Product Status", "Add Good Product Status"};
    protected static final String[] STATUS_VIEWING_TITLE = {"Bad Product Status", "Good Product Status"};

    // LOCK KEY
    public static final String GOOD_PRODUCT_LOCK_KEY = "ReturnFromTrade_Product_Lock";
}
