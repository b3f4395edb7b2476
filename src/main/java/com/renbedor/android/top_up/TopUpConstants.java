/*
 * Holds the fixed display strings, list orders and numbers shared by the top-up screen: search and
 * filter choices, sales-period labels, column headers with matching integer ids, message titles
 * and the page size. TopUpFilterDialog shows SEARCH_LIST and FILTER_LIST and matches each pick
 * against the FILTER_ constants. TopUpDataLoader turns a stored filter index back into its
 * FILTER_LIST string and pages its query by PAGINATION_SET_COUNT. Positions in these arrays are
 * kept elsewhere as plain ints, so the order of each array is part of what callers rely on.
 */
package com.renbedor.android.top_up;

class TopUpConstants
{
	/*
	*
	* ACTIVITY RESULTS
	*
	* */
	public static final String ACTIVITY_RESULT = "result";
	public static final String ACTIVITY_RESULT_CANCELLED = "cancelled";
	public static final String ACTIVITY_RESULT_SAVED = "saved";

	/*
	*
	* SEARCH BY
	*
	* */
	public static final String SEARCH_NAME = "Name";
	public static final String SEARCH_SHORT_NAME = "Short Name";
	public static final String SEARCH_PRODUCT_CODE = "Product Code";
	public static final String SEARCH_BARCODE = "Barcode";
	public static final String SEARCH_DESCRIPTION = "Description";
	public static final String SEARCH_BRAND = "Brand";
	public static final String SEARCH_KEYWORD = "Keyword";
	public static final String SEARCH_PRINCIPAL = "Principal";

	/**
	 * TopUpFilterDialog shows these in this order and saves the tapped position as
	 * searchColumnIndex, then builds the hint "Search by " + SEARCH_LIST[i]. Reordering the
	 * entries changes which column a saved index means.
	 */
	public static final String[] SEARCH_LIST = {SEARCH_NAME, SEARCH_SHORT_NAME, SEARCH_PRODUCT_CODE, SEARCH_BARCODE, SEARCH_DESCRIPTION, SEARCH_BRAND, SEARCH_KEYWORD, SEARCH_PRINCIPAL};

	/*********************************************************************************
	*
	* FILTER BY
	*
	* ********************************************************************************/

	/*
	* DEFAULT
	* */
	public static final String FILTER_ALL = "All";
	public static final String FILTER_PRODUCT = "Product";
	public static final String FILTER_INFORMATION = "Information";
	/**
	 * TopUpDataLoader reads FILTER_LIST[filterColumnIndex] in its constructor, outside any try, so
	 * an index outside 0 to 2 throws there. TopUpFilterDialog switches on the picked text:
	 * FILTER_ALL resets and reloads, while FILTER_PRODUCT and FILTER_INFORMATION open their
	 * sub-filter dialogs.
	 */
	public static final String[] FILTER_LIST = {FILTER_ALL, FILTER_PRODUCT, FILTER_INFORMATION};

	/**
	 * These six options form PRODUCT_FILTER_LIST, the Product sub-filter dialog. FILTER_BRAND has
	 * the same text as SEARCH_BRAND, but the two belong to different lists.
	 */
	public static final String FILTER_PRODUCT_GROUP = "Product Group";
	public static final String FILTER_MUST_CARRY_PER_ACCOUNT_CLASSIFICATION = "Must Carry Per Account Classification";
	public static final String FILTER_BRAND = "Brand";
	public static final String FILTER_PRODUCT_WITH_HISTORICAL_SALES = "Product With Historical Sales";
	public static final String FILTER_MUST_CARRY_PLUS_PRODUCT_WITH_HISTORICAL_SALES = "Must Carry + Product With Historical Sales";
	public static final String FILTER_DOCUMENT_SEQUENCE = "Document Sequence";

	/*
	 * PRODUCT > PRODUCT GROUP
	 * PRODUCT > MUST CARRY PER ACCOUNT CLASSIFICATION
	 * PRODUCT > BRAND
	 * PRODUCT > PRODUCT WITH HISTORICAL SALES
	 * PRODUCT > MUST CARRY + PRODUCT WITH HISTORICAL SALES
	 * PRODUCT > DOCUMENT SEQUENCE
	 * */
	public static final String[] PRODUCT_FILTER_LIST = {FILTER_PRODUCT_GROUP, FILTER_MUST_CARRY_PER_ACCOUNT_CLASSIFICATION, FILTER_BRAND, FILTER_PRODUCT_WITH_HISTORICAL_SALES, FILTER_MUST_CARRY_PLUS_PRODUCT_WITH_HISTORICAL_SALES, FILTER_DOCUMENT_SEQUENCE};

	/*
	* INFORMATION > ALL PRODUCTS
	* INFORMATION > TRADE INVENTORY > 0
	* INFORMATION > TRADE INVENTORY = 0
	* INFORMATION > PRODUCT WITH ORDER
	* INFORMATION > 6, 3, 1 SALES > 0
	* */
	public static final String FILTER_ALL_PRODUCTS = "All Products";

	public static final String FILTER_TRADE_INVENTORY_GREATER_THAN_0 = "Trade inventory > 0";
	public static final String FILTER_TRADE_INVENTORY_EQUAL_TO_0 = "Trade inventory = 0";
	public static final String FILTER_PRODUCT_WITH_ORDER = "Product with order";
	public static final String FILTER_6_3_1_SALES_GREATER_THAN_0 = "6, 3, 1 sales > 0";
	/**
	 * TopUpFilterDialog passes this list to TopUpProductFilterDialog with the title "Information
	 * Filters", just as PRODUCT_FILTER_LIST goes with "Product Filters".
	 */
	public static final String[] INFORMATION_FILTER_LIST = {FILTER_ALL_PRODUCTS, FILTER_TRADE_INVENTORY_GREATER_THAN_0, FILTER_TRADE_INVENTORY_EQUAL_TO_0, FILTER_PRODUCT_WITH_ORDER, FILTER_6_3_1_SALES_GREATER_THAN_0};

	/*********************************************************************************
	 *
	 * AVERAGE SALES LABELS
	 *
	 ********************************************************************************/
	public static final String _1MONTH = "1 month average sales";
	public static final String _3MONTH = "3 month average sales";
	public static final String _6MONTH = "6 month average sales";
	/**
	 * Lists the periods as 1, 3, 6, the same order as MONTH_LABELS_LIST, so index i names the same
	 * period in both arrays.
	 */
	public static final String[] MONTH_OPTIONS_LIST = {_1MONTH, _3MONTH, _6MONTH};
	/**
	 * These are declared in 6, 3, 1 order, but the array below lists them as 1, 3, 6. Each \n
	 * splits the text into a two-line header.
	 */
	public static final String LBL_6_MONTH_AVE_SALES = "6 Month\n Average Sales ";
	public static final String LBL_3_MONTH_AVE_SALES = "3 Month\n Average Sales ";
	public static final String LBL_1_MONTH_AVE_SALES = "1 Month\n Average Sales ";
	public static final String[] MONTH_LABELS_LIST = {LBL_1_MONTH_AVE_SALES, LBL_3_MONTH_AVE_SALES, LBL_6_MONTH_AVE_SALES};

	/*********************************************************************************
	*
	* WAREHOUSE
	*
	* ********************************************************************************/
	public static final String SOURCE_WAREHOUSE_TAG = "Source Warehouse";
	/*********************************************************************************
	*
	* MESSAGES
	*
	* ********************************************************************************/
	public static final String MESSAGE_CO = "Current Order";
	public static final String MESSAGE_LO = "Last Order";
	public static final String MESSAGE_CTI = "Current Trade Inventory";
	public static final String MESSAGE_LTI = "Last Trade Inventory";
	public static final String MESSAGE_TOP_UP_TO_AVE_SALES = "Top-up To Ave. Sales";
	public static final String MESSAGE_TARGET_INV_HOLDING_LVL = "Target Inv. Holding Lvl";
	public static final String MESSAGE_TRADE_INV = "Trade Inv.";

	/**
	 * Each title joins two of the MESSAGE_ terms above with "+", such as Current Order plus
	 * Current Trade Inventory.
	 */
	public static final String TITLE_CO_CTI = "Current Order + Current Trade Inventory";
	public static final String TITLE_LO_LTI = "Last Order + Last Trade Inventory";
	public static final String TITLE_WEEKLY_AVERAGE_SALES = "Weekly Average Sales";
	public static final String TITLE_WEEKLY_SUPPLY_TARGET = "Weekly Supply Target";
	public static final String TITLE_TOP_UP_TO_AVERAGE_SALES = "Top-up To Average Sales";
	public static final String TITLE_TARGET_INVENTORY_HOLDING_LEVEL = "Target Inventory Holding Level";

	/*********************************************************************************
	*
	* LIST VIEW LABELS
	*
	* ********************************************************************************/
	public static final String LBL_PRODUCT = "   Product   ";
	/**
	 * The padding spaces and \n breaks are part of each string, so they set the width and line
	 * count of the column header they label.
	 */
	public static final String LBL_UNIT = "    Unit    ";
	public static final String LBL_CO_CTI = "   CO + CTI   ";
	public static final String LBL_ORDER = "   Order   ";
	public static final String LBL_LAST_ORDER = "   Last Order   ";
	public static final String LBL_CTI = "Current\n Trade Inventory ";
	public static final String LBL_LTI = "  Last Trade  \nInventory";
	public static final String LBL_LO_LTI = "   LO + LTI   ";
	public static final String LBL_WEEKLY_AVE_SALES = "Weekly\n Average Sales ";
	public static final String LBL_WEEKLY_SUPPLY_TARGET = "Weekly\n Supply Target ";
	public static final String LBL_TOP_UP_TO_AVE_SALES = "Top-Up to\n Average Sales ";
	public static final String LBL_TARGET_INV_HOLDING_LVL = " Target Inventory \nHolding Level";
	public static final String LBL_AVAILABLE_STOCKS = " Available \nStocks";
	public static final String LBL_SALES_SUMMARY = " Sales Summary ";

	/** LABEL RESOURCE IDS **/
	public static final int LBL_PRODUCT_ID = 31415;
	/**
	 * The values run one apart, from LBL_PRODUCT_ID to LBL_AVAILABLE_STOCKS_ID. Among the month
	 * labels only the 1 month one has an id.
	 */
	public static final int LBL_UNIT_ID = 31416;
	public static final int LBL_CO_CTI_ID = 31417;
	public static final int LBL_ORDER_ID = 31418;
	public static final int LBL_LAST_ORDER_ID = 31419;
	public static final int LBL_CTI_ID = 31420;
	public static final int LBL_LTI_ID = 31421;
	public static final int LBL_LO_LTI_ID = 31422;
	public static final int LBL_WEEKLY_AVE_SALES_ID = 31423;
	public static final int LBL_1_MONTH_AVE_SALES_ID = 31424;
	public static final int LBL_SALES_SUMMARY_ID = 31425;
	public static final int LBL_TOP_UP_TO_AVE_SALES_ID = 31426;
	public static final int LBL_WEEKLY_SUPPLY_TARGET_ID = 31427;
	public static final int LBL_TARGET_INV_HOLDING_LVL_ID = 31428;
	public static final int LBL_AVAILABLE_STOCKS_ID = 31429;

	public static final String TAG_PRODUCT_DATA = "product_data";
	public static final String TAG_TOTAL_W_TAX = "total_with_tax";
	public static final String TAG_NO_OF_ITEMS = "number_of_items";
	public static final String TAG_NO_OF_PRODUCTS = "number_of_products";

	/**
	 * Fixed texts for an unusable unit and for a missing value.
	 */
	public static final String INVALID_UOM = "Invalid UOM";
	public static final String NA = "N/A";

	/**
	 * Rows per page, and it is not final. TopUpDataLoader computes its offset as (page - 1) times
	 * this value; with 20, page 3 starts at row 40. Its totalPage divides by the literal 20.
	 */
	public static int PAGINATION_SET_COUNT = 20;


}
