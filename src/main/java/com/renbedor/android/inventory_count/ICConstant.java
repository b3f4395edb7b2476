/*
 * Holds the constants shared by the inventory count screens and models. These cover table header
 * labels, where "\n" splits a label over lines; positions within each COLUMN_NAMES row; view ids
 * for table cells; keys for passing values between components; settings names; display modes;
 * popup types; and search options.
 */
package com.renbedor.android.inventory_count;

public class ICConstant {

    public static final String PRODUCT_NAME_LBL = "PRODUCT\nNAME";
    public static final String PRODUCT_UNIT_LBL = "   UNIT   ";
    public static final String PRODUCT_INFO_LBL = "";
    public static final String BEGINNING_INVENTORY_LBL = "BEGINNING\nINVENTORY";
    public static final String BEGINNING_INVENTORY_LAST_WEEK_LBL = "BEGINNING\nINVENTORY\nLAST WEEK\nINPUT";
    public static final String LAST_INPUT_ENDING_INVENTORY_LBL = "LAST\nINPUT\nENDING\nINVENTORY";
    public static final String MANUFACTURED_DATE = "MANUFACTURED DATE";
    public static final String EXPIRY_DATE = "     EXPIRY DATE     ";
    public static final String EXPIRY_DATE_VIEW_LBL = "     VIEW     ";
    public static final String EXPIRY_DATE_ACTION_LBL = "   ACTION      ";
    public static final String MANUFACTURED_DATE_VIEW_LBL = "    VIEW     ";
    public static final String MANUFACTURED_DATE_ACTION_LBL = "   ACTION   ";
    public static final String TRANSFER_IN_LBL = "TRANSFER\nIN";
    public static final String TRANSFER_OUT_LBL = "TRANSFER\nOUT";
    public static final String STOCK_AVAILABILITY_LBL = "STOCK\nAVAILABILITY";
    public static final String STOCK_WEIGHT_LBL = "STOCK\nWEIGHT";
    public static final String MINIMUM_CAPACITY_LBL = "MINIMUM\nCAPACITY";
    public static final String OFFTAKE_LBL = "OFFTAKE";
    public static final String SUGGESTED_ORDER = "SUGGESTED\nORDER";
    public static final String STOCK = "STOCK";
    public static final String STOCK_PRODUCT_STATUS_LBL = "PRODUCT\nSTATUS";

    /**
     * Positions within each COLUMN_NAMES row, so COLUMN_NAMES[p][DATE] is the expiry or
     * manufactured date column for popup type p.
     */
    protected static final int UNIQUE_ID = 0;
    protected static final int PRODUCT_NAME = 1;
    protected static final int ITEM_CODE = 2;
    protected static final int UOM = 3;
    protected static final int DATE = 4;
    protected static final int DATE_SELECTED = 5;
    protected static final int QUANTITY = 6;

    /**
     * Fixed view ids for table cells. Some share a value: 6551 for PRODUCT_STATUS_VIEW_CELL_ID and
     * UOM_CELL_ID, and 6552 for RECORD_INV_DATE_CELL_ID and SUGGESTED_ORDER_ID.
     */
    protected static final int PRODUCT_NAME_CELL_ID = 6534;
    protected static final int UOM_TEXTVIEW_ID = 6535;
    protected static final int BEGINNING_INV_CELL_ID = 6536;
    protected static final int TRANSFER_IN_CELL_ID = 6537;
    protected static final int TRANSFER_OUT_CELL_ID = 6544;
    protected static final int STOCK_AVAILABILITY_CELL_ID = 6545;
    protected static final int STOCK_WEIGHT_CELL_ID = 6546;
    protected static final int EXPIRY_DATE_ACTION_CELL_ID = 6547;
    protected static final int EXPIRY_DATE_VIEW_CELL_ID = 6548;
    protected static final int MANUFACTURED_DATE_ACTION_CELL_ID = 6549;
    protected static final int MANUFACTURED_DATE_VIEW_CELL_ID = 6550;
    protected static final int PRODUCT_STATUS_VIEW_CELL_ID = 6551;
    protected static final int UOM_CELL_ID = 6551;
    protected static final int RECORD_INV_DATE_CELL_ID = 6552;
    protected static final int MINIMUM_CAPACITY_CELL_ID = 6553;
    protected static final int SUGGESTED_ORDER_ID = 6552;
    protected static final int OFFTAKE_CELL_ID = 6554;

    public static final String KEY_PREVIOUS_INPUT = "previous_input";
    /**
     * Column name that the after-adjustment tables use for their row's unique id.
     */
    protected static final String UNIQUE_ICI = "ici_unique_id";

    /**
     * Display names for the optional columns of the count table.
     */
    protected static final String IC_SETTINGS_BEGINNING_INVENTORY = "Beginning inventory";
    protected static final String IC_SETTINGS_TRANSFER_IN = "Transfer in";
    protected static final String IC_SETTINGS_TRANSFER_OUT = "Transfer out";
    protected static final String IC_SETTINGS_STOCK_AVAILABILITY = "Stock availability";
    protected static final String IC_SETTINGS_STOCK_WEIGHT = "Stock weight";
    protected static final String IC_SETTINGS_EXPIRY_DATE_VIEW = "expiry date View";
    protected static final String IC_SETTINGS_EXPIRY_DATE_ACTION = "expiry date Action";
    protected static final String IC_SETTINGS_MANUFACTURED_DATE_VIEW = "manufactured date View";
    protected static final String IC_SETTINGS_MANUFACTURED_DATE_ACTION = "manufactured date Action";
    protected static final String IC_SETTINGS_PRODUCT_STATUS = "Product status";
    protected static final String IC_SETTINGS_MINIMUM_CAPACITY = "Minimum capacity";
    protected static final String IC_SETTINGS_SUGGESTED_ORDER = "Suggested order";

    protected static final String KEY_IC_PRODUCT_OBJECT = "product_object";
    protected static final String KEY_IC_UOM_OBJECT = "uom_object";
    protected static final String KEY_UOM_VIEWING = "uom_viewing";
    protected static final String KEY_SELECTED_FILTER = "select_filter";
    protected static final String KEY_FILTER_VALUE = "filter_value";
    protected static final String KEY_COLUMN_NAME = "column_name";
    protected static final String KEY_TOTAL_PAGE = "total_page";
    protected static final String KEY_PAGE_NUMBER = "page_number";
    protected static final String KEY_SELECTED_DATE = "date";
    protected static final String KEY_SELECTED_LOCATION = "selected_location";
    protected static final String KEY_PRODUCT_DETAIL_TO_SEARCH = "search_value";
    protected static final String KEY_PRODUCTS_TABLE = "products";
    protected static final String KEY_SUB_ITEM_FILTER = "sub_item_filter";
    public static final String KEY_SET_OOS = "set_oos";
    protected static final String KEY_DATE_SELECTED = "date_selected";
    protected static final String KEY_VISIT = "visit";
    protected static final String KEY_FILTER_SELECTED = "filter_selected";
    /**
     * Display modes for units: all units, smallest only, or largest only.
     */
    protected static final int SHOW_ALL = 0;
    protected static final int SHOW_SMALLEST = 1;
    protected static final int SHOW_LARGEST = 2;
    protected static final int RESULT_KEY = 2;
    protected static final int LARGEST_UOM = 2;
    protected static final int SMALLEST_UOM = 1;
    /**
     * Used as indexes into COLUMN_NAMES and into the table-name arrays of the quality monitoring
     * model, so they must stay 0 and 1.
     */
    public static final int POPUP_EXPIRY_DATE = 0;
    public static final int POPUP_MANUFACTURE_DATE = 1;
    /**
     * Request code for the field screen result that ActivityResultListener reports.
     */
    public static final int REQUEST_CODE_IC_TO_FIELD_EX = 22;


    protected static final String SEARCH_NAME = "Name";
    protected static final String SEARCH_SHORT_NAME = "Short Name";
    protected static final String SEARCH_PRODUCT_CODE = "Item Code";
    protected static final String SEARCH_BARCODE = "Barcode";
    protected static final String SEARCH_DESCRIPTION = "Description";
    protected static final String SEARCH_BRAND = "Brand";
    protected static final String SEARCH_KEYWORD = "Keyword";
    protected static final String SEARCH_PRINCIPAL = "Principal";

    /**
     * Headers of the fixed left-hand table: product name, then unit.
     */
    protected static final String[] leftTableHeaders = {PRODUCT_NAME_LBL,PRODUCT_UNIT_LBL};
    /**
     * Headers of the right-hand table, in column order.
     */
    protected static final String[] rightTableHeaders = {BEGINNING_INVENTORY_LBL, BEGINNING_INVENTORY_LAST_WEEK_LBL, TRANSFER_IN_LBL,
            TRANSFER_OUT_LBL, LAST_INPUT_ENDING_INVENTORY_LBL, OFFTAKE_LBL, SUGGESTED_ORDER};
    /**
     * The two rows differ only at index DATE. The array is not final and the model keeps a
     * reference to this same array, so a change here at runtime changes later queries.
     */
    protected static String[][] COLUMN_NAMES = {{"inventory_count_info_unique_id","product_name","item_code",
            "uom","expiration_date","selected_date","quantity"},{"inventory_count_info_unique_id","product_name","item_code",
            "uom","manufactured_date","selected_date","quantity"}};
    /**
     * Search options in the order they are listed.
     */
    protected static String[] SEARCH_LIST = {SEARCH_NAME,SEARCH_SHORT_NAME,SEARCH_PRODUCT_CODE,SEARCH_BARCODE,
            SEARCH_DESCRIPTION,SEARCH_BRAND,SEARCH_KEYWORD,SEARCH_PRINCIPAL};

}
