/*
 * Holds the fixed values the trade inventory screens share: string keys for computed fields and
 * saved settings, table column identifiers and display labels, view IDs, small integer codes for
 * option groups, status texts with HTML markup, and number formatters. There are no methods, and
 * every member is a static field set once when the class loads. The only shared objects are the
 * four DecimalFormat instances. Code elsewhere should use these constants rather than retyped
 * literals, because a key matches only when its text is identical down to case, spaces and
 * newlines.
 */
package com.renbedor.android.trade_inventory_management;

import java.text.DecimalFormat;

/**
 * The class is package-private, so its fields can be reached only from code in this package even
 * where a field is declared public.
 */
class TIMConstants {

    static final String PRODUCT_ITEM_CODE = "product_item_code";
    public static final String PRODUCT_UOM_DISPLAY = "product_uom_default_display";

    /**
     * These two keys are CamelCase while most keys below are snake_case; the exact spelling is
     * part of each key.
     */
    static final String PRODUCT_UOMS = "ProductUoms";
    static final String INVENTORY_COUNT_INFORMATION = "InventoryCountInformation";

    /**
     * HAS_ERROR has the same text as RESPONSE_JSON_HAS_ERROR further down, so either constant
     * reads the same entry.
     */
    static final String ERROR = "error";
    static final String HAS_ERROR = "has_error";

    /**
     * These are two distinct tag values; any code that branches on the tag relies on them staying
     * different.
     */
    static final int REQUEST_TAG = 6534;
    static final int REQUEST_FOR_SUGGESTED_ORDER_TAG = 6535;

    /**
     * Column identifiers are single-line uppercase texts, while the matching display labels
     * further down hold newlines or padding, so an identifier and its label are not
     * interchangeable as keys.
     */
    public static final String SO_BY_MC_COLUMN = "SO BY MC";
    public static final String SO_BY_ICO_COLUMN = "SO BY ICO";
    public static final String ESTIMATED_INVENTORY_LEVEL_BY_NEXT_OGV_IN_COLUMN = "ESTIMATED INVENTORY LEVEL BY NEXT OGV IN";
    public static final String CURRENT_INVENTORY_LEVEL_COLUMN = "CURRENT INVENTORY LEVEL";
    public static final String DAYS_COLUMN = "DAYS";
    public static final String WEEKS_COLUMN = "WEEKS";
    public static final String AVERAGE_OFFTAKE_COLUMN = "AVERAGE OFFTAKE";
    public static final String BUFFER_STOCK_IN_DAYS_COLUMN = "BUFFER STOCK IN DAYS";
    public static final String PRODUCT_NAME_COLUMN = "PRODUCT NAME";
    public static final String UNIT_COLUMN = "UNIT";
    public static final String P3_COLUMN = "P3";
    public static final String YAGO_COLUMN = "YAGO";
    public static final String CORE_SKUS = "Core SKUs";
    public static final String ACTUAL_ORDER_COLUMN = "ACTUAL ORDER";
    public static final String SUGGESTED_ORDER_COLUMN = "SUGGESTED ORDER";
    public static final String RECORD_INVENTORY_AND_TRANSFERS_COLUMN = "RECORD INVENTORY AND TRANSFERS";
	/**
	 * Unlike the uppercase identifiers around it, this value is lowercase and has different words,
	 * so it cannot equal any of them.
	 */
	public static final String TIM_COLUMN = "trade inventory custom column";
	public static final String LEFT_HEADERS = "LEFT HEADERS";

    public static final String TIM_FUNCTION_NAME = "Trade Inventory Management";

    /**
     * The eight blank labels hold one through eight spaces in order, so each is a different string
     * even though all render as empty; adding another means using a new space count.
     */
    public static final String BLANK_FIRST_HEADER_LBL = " ";
    public static final String BLANK_FIRST_HEADER_LBL_1 = "  ";
    public static final String BLANK_FIRST_HEADER_LBL_2 = "   ";
    public static final String BLANK_FIRST_HEADER_LBL_3 = "    ";
    public static final String BLANK_FIRST_HEADER_LBL_4 = "     ";
    public static final String BLANK_FIRST_HEADER_LBL_5 = "      ";
    public static final String BLANK_FIRST_HEADER_LBL_6 = "       ";
    public static final String BLANK_FIRST_HEADER_LBL_7 = "        ";

    public static final String SO_BY_MC_LBL = "SO by MC";
    public static final String SO_BY_ICO_LBL = "SO by ICO";
    /**
     * An embedded newline splits the label over two lines when drawn as text, for example
     * "SUGGESTED" above "ORDER".
     */
    public static final String SUGGESTED_ORDER_LBL = "SUGGESTED\nORDER";
    public static final String ESTIMATED_INVENTORY_LVL_BY_NEXT_OGV_IN_LBL = "ESTIMATED INVENTORY LEVEL\nBY NEXT OGV IN";
    public static final String CURRENT_INVENTORY_LEVEL_IN_LBL = "CURRENT INVENTORY\nLEVEL IN";
    public static final String BUFFER_STOCK_IN_DAYS_LBL = "BUFFER STOCK\nIN DAYS";
    /**
     * Leading and trailing spaces are part of these values. OGV_DAYS_LBL has five spaces on each
     * side and DAYS_LBL four, so the two are distinct strings although both read DAYS; trimming
     * would make them equal.
     */
    public static final String OGV_DAYS_LBL = "     DAYS     ";
    public static final String OGV_WEEKS_LBL = "    WEEKS    ";
    public static final String OGV_UNITS_LBL = "     UNITS     ";
    public static final String DAYS_LBL = "    DAYS    ";
    public static final String WEEKS_LBL = "     WEEKS     ";
    public static final String AVERAGE_OFFTAKE_FOR_1_MONTH_HEADER = "AVERAGE OFFTAKE\nFOR 1 MONTH";
    public static final String AVERAGE_OFFTAKE_FOR_3_MONTH_HEADER = "AVERAGE OFFTAKE\nFOR 3 MONTH";
    public static final String AVERAGE_OFFTAKE_FOR_6_MONTH_HEADER = "AVERAGE OFFTAKE\nFOR 6 MONTH";
    public static final String AVERAGE_OFFTAKE_FOR_CUSTOM_DATE_HEADER = "AVERAGE OFFTAKE\nFOR CUSTOM DATE";
    public static final String PRODUCT_NAME_LBL = "PRODUCT\nNAME";
    public static final String PRODUCT_UNIT_LBL = "   UNIT   ";
    public static final String P3_LBL = "   P3   ";
    public static final String YAGO_LBL = "   YAGO   ";
    /**
     * This label has exactly the same text as ACTUAL_ORDER_COLUMN, so equals() cannot tell the two
     * apart.
     */
    public static final String ACTUAL_ORDER_LBL = "ACTUAL ORDER";

    /**
     * These filter texts pair with the month codes 1, 3 and 6 in the AVERAGE_OFFTAKE_FOR_*_INT
     * fields below; the 1-month text is singular and the others are plural.
     */
    public static final String AVERAGE_OFFTAKE_FOR_1_MONTH_FILTER = "1 MONTH";
    public static final String AVERAGE_OFFTAKE_FOR_3_MONTH_FILTER = "3 MONTHS";
    public static final String AVERAGE_OFFTAKE_FOR_6_MONTH_FILTER = "6 MONTHS";
    public static final String AVERAGE_OFFTAKE_FOR_CUSTOM_DATE_FILTER = "CUSTOM DATE";

    /**
     * The trailing newline makes this label differ from RECORD_INVENTORY_AND_TRANSFERS_COLUMN,
     * which has the same words without it.
     */
    public static final String RECORD_INVENTORY_AND_TRANSFERS_LBL =
            "RECORD INVENTORY AND TRANSFERS\n";

    public static final String TRANSFER_IN_LBL = "TRANSFER\nIN";
    public static final String TRANSFER_OUT_LBL = "TRANSFER\nOUT";
    public static final String BEGINNING_INVENTORY_LBL = "BEGINNING\nINVENTORY";
    public static final String DAILY_OFFTAKE_LBL = "DAILY\nOFFTAKE";
    public static final String WEEKLY_OFFTAKE_LBL = "WEEKLY\nOFFTAKE";

    /**
     * All ten view IDs differ. They must stay distinct, because a lookup by a repeated ID in one
     * view hierarchy would find only one of the views. TIMCustomDataCell.setId passes such an ID
     * on to its inner TextView.
     */
    public static final int TRADE_INVENTORY_TEXTVIEW_ID = 137609;
    public static final int ACTUAL_ORDER_TEXTVIEW_ID = 137608;
    public static final int AVERAGE_OFFTAKE_ID = 139927;
    public static final int BUFFER_STOCK_TEXT_VIEW_ID = 137605;
    public static final int PRODUCT_NAME_TEXTVIEW_ID = 137606;
    public static final int RECORD_INVENTORY_AND_TRANSFERS_ID = 139926;
    public static final int STOCK_AVAILABILITY_TEXTVIEW_ID = 137617;
    public static final int STOCK_WEIGHT_TEXTVIEW_ID = 137618;
    public static final int SUGGESTED_ORDER_HEADER_ID = 139929;
    public static final int DEFAULT_UOM_HEADER_ID = 139928;

    /**
     * Holds the full request address, scheme included, rather than a path to be joined to a base.
     */
    public static final String URL_PRODUCT_DETAILS_COMPUTATION = "https://api.vendor.example/api/DownloadTimV3/download_v3";

    /**
     * Declared protected, which still lets any class in this package read it.
     */
    protected static final int SUGGESTION_LIMIT = 100;
    public static final String KEY_INSTANCE_SELECTED_AVERAGE_OFFTAKE = "selectedAverageOfftake";

    /**
     * Keys for computed per-product values. Quantities come in pairs ending in _in_smallest_uom
     * and _in_selected_uom, and a reader must pick the suffix that matches the unit it expects.
     */
    static final String BEGINNING_INV_DATE = "beginning_inv_date";
    static final String ENDING_INV_DATE = "ending_inv_date";
    static final String MAX_CAP_QUANTITY = "max_cap_quantity";
    static final String DAYS_BETWEEN_BEGINNING_AND_ENDING = "days_between_beginning_and_ending";
    static final String DAYS_ELAPSED_SETTING = "days_elapsed_setting";
    static final String DAYS_BETWEEN_LAST_INPUT = "days_between_last_input";
    static final String WEEK_SUPPLY_STATUS_IN_SMALLEST_UOM = "week_supply_status_in_smallest_uom";
    static final String WEEK_SUPPLY_STATUS_IN_SELECTED_UOM = "week_supply_status_in_selected_uom";
    static final String HAS_INVENTORY_IN_SELECTED_DATE = "has_inventory_record_in_selected_date";
    static final String HAS_TRANSFER_IN_IN_SELECTED_DATE = "has_transfer_in_record_in_selected_date";
    static final String HAS_TRANSFER_OUT_IN_SELECTED_DATE = "has_transfer_out_record_in_selected_date";
    static final String TOTAL_INVENTORY_IN_SELECTED_DATE_IN_SMALLEST_UOM =
            "total_inventory_in_selected_date_in_smallest_uom";
    static final String TOTAL_TRANSFER_IN_IN_SELECTED_DATE_IN_SMALLEST_UOM =
            "total_transfer_in_in_selected_date_in_smallest_uom";
    static final String TOTAL_TRANSFER_OUT_IN_SELECTED_DATE_IN_SMALLEST_UOM =
            "total_transfer_out_in_selected_date_in_smallest_uom";
    static final String TOTAL_BEGINNING_INVENTORY_IN_SMALLEST_UOM =
            "total_beginning_inventory_in_smallest_uom";
    static final String TOTAL_ENDING_INVENTORY_IN_SMALLEST_UOM =
            "total_ending_inventory_in_smallest_uom";
    static final String TOTAL_TRANSFER_IN_IN_SMALLEST_UOM =
            "total_transfer_in_in_smallest_uom";
    static final String TOTAL_TRANSFER_OUT_IN_SMALLEST_UOM =
            "total_transfer_out_in_smallest_uom";
    static final String TOTAL_LAST_INPUT_BEGINNING_INVENTORY_IN_SMALLEST_UOM =
            "total_last_input_beginning_inventory_in_smallest_uom";
    static final String TOTAL_LAST_INPUT_ENDING_INVENTORY_IN_SMALLEST_UOM =
            "total_last_input_ending_inventory_in_smallest_uom";
    static final String TOTAL_LAST_INPUT_TRANSFER_IN_IN_SMALLEST_UOM =
            "total_last_input_transfer_in_in_smallest_uom";
    static final String TOTAL_INVENTORY_IN_SELECTED_DATE_IN_SELECTED_UOM =
            "total_inventory_in_selected_date_in_selected_uom";
    static final String TOTAL_TRANSFER_IN_IN_SELECTED_DATE_IN_SELECTED_UOM =
            "total_transfer_in_in_selected_date_in_selected_uom";
    static final String TOTAL_TRANSFER_OUT_IN_SELECTED_DATE_IN_SELECTED_UOM =
            "total_transfer_out_in_selected_date_in_selected_uom";
    static final String TOTAL_DAYS_WITH_ZERO_INVENTORY = "total_days_with_zero_inventory";
    static final String TRANSFER_IN = "transfer_in";
    static final String TRANSFER_OUT = "transfer_out";

    static final String NEXT_OGV = "next_ogv";
    static final String OFFTAKE = "offtake";
    static final String ZERO_INVENTORY_BETWEEN_BEGINNING_AND_TRANS_IN_DATES =
            "zero_inventory_between_beginning_and_trans_in_dates";
    static final String TOTAL_TRUE_OFFTAKE = "total_true_offtake";
    static final String AVERAGE_DAILY_OFFTAKE = "average_daily_offtake";
    static final String DAYS_BETWEEN_BEGINNING_LESS_DATE_WITH_ZERO_INV =
            "days_between_beginning_less_date_with_zero_inv";
    static final String AVERAGE_WEEKLY_OFFTAKE = "average_weekly_offtake";
    static final String WEEKLY_SUPPLY = "weekly_supply";
    static final String BUFFER_STOCK = "buffer_stock";
    static final String TARGET_INVENTORY_HOLDING_LEVEL_IN_SMALLEST_UOM =
            "target_inventory_holding_level_in_smallest_uom";
    /**
     * The EIL_* keys are uppercase, unlike the snake_case keys around them, and their case is part
     * of the key.
     */
    static final String EIL_BY_NEXT_OGV_IN_WEEKS = "EIL_BY_NEXT_OGV_IN_WEEKS";
    static final String EIL_BY_NEXT_OGV_IN_DAYS = "EIL_BY_NEXT_OGV_IN_DAYS";
    static final String EIL_BY_NEXT_OGV_IN_UNITS = "EIL_BY_NEXT_OGV_IN_UNITS";
    static final String EIL_BY_NEXT_OGV_IN_UNITS_IN_SELECTED_UOM =
            "EIL_BY_NEXT_OGV_IN_UNITS_IN_SELECTED_UOM";
    static final String SUGGESTED_ORDER_IN_SMALLEST_UOM =
            "suggested_order_in_smallest_uom";
    static final String TARGET_INVENTORY_HOLDING_LEVEL_IN_SELECTED_UOM =
            "target_inventory_holding_level_in_selected_uom";
    static final String SUGGESTED_ORDER_IN_SELECTED_UOM =
            "suggested_order_in_selected_uom";


    static final String DEFAULT_UOM_SMALLEST_LBL = "Default UOM - Smallest";
    static final String DEFAULT_UOM_BIGGEST_LBL = "Default UOM - Biggest";
    static final String OFFTAKE_COMPUTATION_TYPE_SELECTED = "offtake_computation_type_selected";
    static final String BASE_ON_TRUE_OFFTAKE = "offtake_computation_type_selected";

    /**
     * Default UOM codes are 0 for smallest and 1 for biggest, with -1 as an error value outside
     * that range.
     */
    static final int DEFAULT_UOM_BIGGEST_INT = 1;
    static final int DEFAULT_UOM_ERROR = -1;
    static final int DEFAULT_UOM_SMALLEST_INT = 0;
    /**
     * Quantity check results: 1 means valid and 0 means invalid.
     */
    public static final int VALID_QUANTITY = 1;
    public static final int INVALID_QUANTITY = 0;

    /**
     * Selected UOM codes use a different numbering from the default UOM codes above: smallest is 1
     * here but 0 there, so values from the two groups must not be compared with each other.
     */
    static final int SELECTED_UOM_DEFAULT = 0;
    static final int SELECTED_UOM_SMALLEST = 1;
    static final int SELECTED_UOM_BIGGEST = 2;

    /**
     * The font and br tags take effect only if the text is parsed as HTML before display; set as
     * plain text, the tags would show literally. The "" + pieces are joined at compile time into
     * one constant string.
     */
    static final String ERROR_CALCULATING_DATA_HTML_LBL = "" +
            "<font color='red'>" +
            "Data computation failed.<br/>" +
            "Connect to internet." +
            "</font>";
    static final String CALCULATING_DATA_HTML_LBL = "" +
            "<font color='green'>" +
            "Calculating data..." +
            "</font>";
    static final String PLEASE_LOGIN_TO_VISIT_LBL = "" +
            "<font color='red'>" +
            "Please login to visit<br/>" +
            "to calculate data." +
            "</font>";

    /**
     * These are condition texts; the comparison signs are plain characters in the label and
     * perform no check.
     */
    static final String INVENTORY_EQUAL_0 = "Inventory = 0";
    static final String CILD_LESS_THAN_ODL = "Current Inventory in Days < Order to Delivery Leadtime";
    static final String DAILY_OFFTAKE_GREATER_0 = "Daily Offtake > 0";
    static final String WEEKLY_OFFTAKE_GREATER_0 = "Weekly Offtake > 0";
    static final String EILV_OGV_UNIT_LESSEQUAL_0 = "Estimated Inventory Level by Next OGV in Units <=0";
    static final String SUGGESTED_ORDER_GREATER_0 = "Suggested Order > 0";
    static final String INVENTORY_GREATER_0 = "Inventory > 0";

    public static final String SUMMARY_DATA_KEY = "summary_data";
	static final String RESPONSE_JSON_HAS_ERROR = "has_error";
	public static final String RESPONSE_JSON_ERROR_MSG = "error_msg";
	public static final String RESPONSE_JSON_RESPONSE = "response";

    static final String LOGISTIC_SETTING = "logistic_setting";
    static final String DATE_SELECTED_SETTING = "date_selected_setting";
    /**
     * The key text is order_to_delivery_leadtime, which differs from
     * KEY_INSTANCE_ORDER_TO_DELIVERY_LEAD_TIME_DAY, so the two keys are separate entries.
     */
    static final String DELIVERY_LEAD_TIME = "order_to_delivery_leadtime";
    public static final String BOOKING_SELECT_BRANCH_KEY = "booking_select_branch";

    public static final String CALCULATOR_TAG = "mCalc";
    public static final int CREATED_FROM_TRADE_INV = 2;

    static final String DATE_PICKER_TAG = "datePicker";

    static final String CURRENT_INVENTORY_LEVEL_IN_DAYS = "current_inventory_level_in_days";
    static final String CURRENT_INVENTORY_LEVEL_IN_WEEKS = "current_inventory_level_in_weeks";

    /**
     * Instance keys mix snake_case and camelCase spellings. All ten KEY_INSTANCE_* values are
     * different strings, so none would overwrite another if stored together.
     */
    public static final String KEY_INSTANCE_SELECTED_RECORD_DATE = "selected_record_date";
    public static final String KEY_INSTANCE_CURRENT_JSON_RESPONSE = "current_json_response";
    public static final String KEY_INSTANCE_SELECTED_DEFAULT_UOM = "selected_default_uom";
    public static final String KEY_INSTANCE_BUFFER_STOCK_DAY = "buffer_stock_day";
    public static final String KEY_INSTANCE_OFFTAKE_COMPUTATION_SETTINGS = "offtakeComputationSetting";
    public static final String KEY_INSTANCE_ORDER_TO_DELIVERY_LEAD_TIME_DAY = "order_to_delivery_lead_time_day";
    /**
     * Each offtake period code equals its month count (1, 3 or 6). The custom-date code is -1, so
     * it can never equal a month count.
     */
    public static final int AVERAGE_OFFTAKE_FOR_1_MONTH_INT = 1;
    public static final int AVERAGE_OFFTAKE_FOR_3_MONTH_INT = 3;
    public static final int AVERAGE_OFFTAKE_FOR_6_MONTH_INT = 6;
	public static final int AVERAGE_OFFTAKE_FOR_DATE_MONTH_INT = -1;

    /**
     * 0 means the computation is based on true offtake and 1 means it is not.
     */
    public static final int BASE_ON_TRUE_OFFTAKE_INT = 0;
    public static final int NOT_BASE_ON_TRUE_OFFTAKE_INT = 1;

    /**
     * DecimalFormat rounds HALF_EVEN by default and takes separators from the default locale, so
     * output can differ by device. For example, "#,###" turns 1234567.8 into "1,234,568" and 2.5
     * into "2", while "####" prints 1234567 with no grouping.
     */
    public static final DecimalFormat NUMBER_FORMATTER_WIHOUT_DECIMAL = new DecimalFormat("#,###");
    public static final DecimalFormat NUMBER_FORMATTER_WITHOUT_COMMA_WIHOUT_DECIMAL = new DecimalFormat("####");
    /**
     * "#,###.##" keeps up to two decimals and drops trailing zeros, so 1234.5 becomes "1,234.5"
     * and 1234.0 becomes "1,234". "#,###.00" always prints two decimals, so 1234.5 becomes
     * "1,234.50" and 0.5 becomes ".50" because the integer digit is optional.
     */
    public static final DecimalFormat TWO_DECIMAL_AND_COMMA_FORMATTER = new DecimalFormat("#,###.##");
    public static final DecimalFormat TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER = new DecimalFormat("#,###.00");

    public static final String KEY_INSTANCE_NEXT_OGV_DATE = "next_ogv_date";
    public static final String KEY_INSTANCE_NUMBER_OF_DAY_UNTIL_NXT_OGV = "number_of_day_until_nxt_ogv";
    public static final String KEY_INSTANCE_SHOW_NEGATIVE_SUGGESTED_ORDER = "mShowNegativeSuggestedOrder";
}
