/*
 * Holds the constants shared by the stock transfer request screens: page sizes, selector and state
 * codes, view ids, number formatters, string keys, column header labels and a helper that builds
 * draft request ids. Everything is static, and the only behaviour is the formatters and
 * createDraftRequestId.
 */
package com.renbedor.android.stocktransferrequest;

import com.renbedor.android.util.DateTimeUtils;

import java.text.DecimalFormat;

public class STRConstants {

    public static final int PAGINATION = 20;
    public static final int STS_PAGINATION = 10;
    /**
     * Selector codes: 0 and 1 tell the from-warehouse apart from the to-warehouse.
     */
    static final int FROM_WAREHOUSE_INT = 0;
    static final int TO_WAREHOUSE_INT = 1;
    /**
     * STRDatePicker receives one of these codes, chooses its title from it and passes it back
     * unchanged in onDateSelected.
     */
    static final int PICKUP_DATE_INT = 0;
    static final int NEXT_LOADING_SCHEDULE_INT = 1;
    public static final int ACTIVITY_RESULT_CODE = 1;
    static final int REQUEST_OR_RETURN_TEXTVIEW_ID = 0x21988;
    static final int PRODUCT_NAME_TEXTVIEW_ID = 0x21986;
    static final int BAD_INVENTORY_TEXTVIEW_ID = 0;

    /**
     * Three distinct connectivity states, with -1 meaning there is no connection.
     */
    static final int CONNECTIVITY_NO_CONNECTION = -1;
    static final int CONNECTIVITY_ONLINE = 0;
    static final int CONNECTIVITY_OFFLINE = 1;

    /**
     * DecimalFormat is not thread-safe, so these shared instances should be used from one thread,
     * such as the main thread.
     */
    public static final DecimalFormat NUMBER_FORMATTER_WIHOUT_DECIMAL = new DecimalFormat("#,###");
    /**
     * Formats with no grouping and no fraction, rounding HALF_EVEN. For example, 33.00 becomes
     * "33" and 1234.5 becomes "1234".
     */
    public static final DecimalFormat NUMBER_FORMATTER_WITHOUT_COMMA_WIHOUT_DECIMAL = new DecimalFormat("####");
    /**
     * Shows at most two decimals and drops trailing zeros, so 1234.5 becomes "1,234.5".
     */
    static final DecimalFormat TWO_DECIMAL_AND_COMMA_FORMATTER = new DecimalFormat("#,###.##");
    public static final DecimalFormat TWO_DECIMAL_AND_NO_COMMA_FORMATTER = new DecimalFormat("####.##");
    /**
     * Always shows exactly two decimals, so 1234.5 becomes "1,234.50". No integer digit is
     * required, so 0.5 becomes ".50".
     */
    public static final DecimalFormat TWO_DECIMAL_FIXED_AND_COMMA_FORMATTER = new DecimalFormat("#,###.00");

    public static final String KEY_PICKUP_DATE = "key_pickup_date";
    public static final String KEY_NEXT_LOADING_SCHED = "key_next_loading_sched";
    public static final String KEY_WAREHOUSE_FROM_NAME = "key_warehouse_from_name";
    public static final String KEY_WAREHOUSE_FROM_ID = "key_warehouse_from_id";
    public static final String KEY_WAREHOUSE_FROM_CODE = "key_warehouse_from";
    public static final String KEY_WAREHOUSE_TO_NAME = "key_warehouse_to_name";
    public static final String KEY_WAREHOUSE_TO_ID = "key_warehouse_to_id";
    public static final String KEY_WAREHOUSE_TO_CODE = "key_warehouse_to";
    public static final String KEY_IS_REQUEST_SUCCESSFUL = "key_is_request_successful";

    /**
     * Warehouse type codes, with -1 meaning no indication.
     */
    public static final int WAREHOUSE_TYPE_YOUR_WAREHOUSE = 0;
    static final int WAREHOUSE_TYPE_TRUCK = 1;
    static final int WAREHOUSE_TYPE_WAREHOUSE = 2;
    static final int WAREHOUSE_TYPE_SUPPLIER_WAREHOUSE = 3;
    static final int WAREHOUSE_TYPE_NO_INDICATION = -1;


    public static final String KEY_INSTANCE_FROM_WAREHOUSE = "instance_from_warehouse";
    public static final String KEY_INSTANCE_TO_WAREHOUSE = "instance_to_warehouse";
    public static final String KEY_INSTANCE_USER_WAREHOUSE = "instance_user_warehouse";
    public static final String KEY_INSTANCE_PICKUP_DATE = "instance_pickup_date";
    public static final String KEY_INSTANCE_IS_ROTATED = "instance_is_rotated";
    public static final String KEY_INSTANCE_DOCUMENT_NUMBER = "instance_document_number";
    public static final String KEY_INSTANCE_DRAFT_REQUEST_ID = "instance_draft_request_id";
    public static final String KEY_INSTANCE_RST_NUMBER = "instance_rst_number";
    public static final String KEY_INSTANCE_NEXT_LOAD_SCHEDULE = "instance_next_load_schedule";


    /**
     * Column header labels are split over two lines with "\n"; PRODUCT_UNIT_LBL is padded with
     * spaces instead.
     */
    public static final String PRODUCT_NAME_LBL = "PRODUCT\nNAME";
    public static final String INVENTORY_LBL = "INVENTORY";
    static final int SUGGESTED_LOAD_HEADER_ID = 290;
    static final int SUGGESTED_LOAD_ID = 291;
    static final int AVG_LAST_3_VISIT_SALES_ID = 292;
    static final int PROJECTED_INV_NXT_STR_SCHED_ID = 293;

    public static final String SUGGESTED_LOAD_LBL = "SUGGESTED\nLOAD";
    public static final String AVG_LAST_3_VISIT_LBL = "AVERAGE\nLAST 3 VISITS";
    public static final String BAD_INVENTORY_LBL = "BAD\nINVENTORY";
    public static final String INVENTORY_BY_UOM_LBL = "INVENTORY\nBY UOM";
    public static final String ACTUAL_QUANTITY_LBL = "ACTUAL\nQUANTITY";
    public static final String PRODUCT_UNIT_LBL = "   UNIT   ";

    public static final String REQUEST_RETURN_QUANTITY_LBL = "REQUEST/RETURN\nQUANTITY";
    public static final String PROJECTED_INVENTORY_BY_NEXT_STR_SCHED_LBL = "PROJECTED INVENTORY\nBY NEXT STR SCHED";

    /**
     * Joins a millisecond timestamp, the warehouse code and the warehouse name with underscores,
     * so code "W1" and name "Main" give the timestamp followed by "_W1_Main". Two calls in the
     * same millisecond for the same warehouse produce the same id.
     */
    public static String createDraftRequestId(String warehouseCode, String warehouseName){
        String dateTimeUpToMiliSecondNow = DateTimeUtils.getDateTimeWithMilliSecondWithUnderscoreFormat();
        return dateTimeUpToMiliSecondNow+ "_" + warehouseCode + "_" + warehouseName;
    }

    public static final String CALCULATOR_TAG = "mCalc";
}
