/*
 * Holds the shared string keys, display labels, database column names and page size used by the
 * inventory count summary screens. Bundle and intent keys link saving and restoring state and
 * passing a transaction id, while header labels double as the switch cases that fill table cells.
 */
package com.renbedor.android.ic_summary;

public class ICSummaryConstant {
    /**
     * Intent extra that carries the long-pressed transaction id to the product summary screen.
     */
    protected static final String KEY_TRANSACTION_ID        = "transaction_id";
    /**
     * Bundle keys written in onSaveInstanceState and read back in getSaveState.
     */
    protected static final String KEY_PAGE_NUMBER           = "page_number";
    protected static final String KEY_TOTAL_PAGE            = "total_page";
    protected static final String KEY_COLUMN_NAME           = "column_name";
    protected static final String KEY_SEARCH_DETAIL         = "search_detail";
    protected static final String KEY_SELECTED_FILTER       = "filter";

    /**
     * Display text for an uploaded flag of "1" and of any other value; the autocomplete maps
     * stored flags to these same words.
     */
    protected static final String IS_UPLOADED               = "YES";
    protected static final String IS_NOT_UPLOADED           = "NO";

    protected static final String TAG_SEARCH_FIELD       = "Search Field";
    protected static final String TAG_FILTER_BUTTON      = "Filter Button";
    protected static final String TAG_SEARCH_BUTTON      = "Search Button";

    /**
     * Filter labels; the activity lists them in DB_FIELDS order, so index 4 (Date) pairs with
     * date_created.
     */
    protected static final String FILTER_ACCOUNT_NAME    = "Account Name";
    protected static final String FILTER_ACCOUNT_CODE    = "Account Code";
    protected static final String FILTER_BRANCH_NAME     = "Branch Name";
    protected static final String FILTER_BRANCH_CODE     = "Branch Code";
    protected static final String FILTER_UPLOADED        = "Uploaded";
    protected static final String FILTER_DATE            = "Date";
    /**
     * Column names of inventory_count_informations used directly in LIKE queries, so each must be
     * a real column.
     */
    protected static final String[] DB_FIELDS           = {"account_name", "account_code", "branch_name", "branch_code", "date_created", "uploaded"};

    /**
     * Spaces and newlines are part of each value, and addDataToTable switches on the exact header
     * string, so headers used in one table must differ.
     */
    protected static final String TABLE_HEADER_ACCOUNT_LBL          = "\nAccount\n";
    protected static final String TABLE_HEADER_BRANCH_LBL           = "         Branch         ";
    protected static final String TABLE_HEADER_TRANSACTION_ID       = "   Transaction ID   ";
    protected static final String TABLE_HEADER_TOTAL_AMT_LBL        = "Total Amount";
    protected static final String TABLE_HEADER_DATE_CREATED_LBL     = "Date Created";
    protected static final String TABLE_HEADER_INV_DATE_LBL         = "Number Of\nSelected Dates";
    protected static final String TABLE_HEADER_INV_LOC              = "Inventory Location";
    protected static final String TABLE_HEADER_INV_DATE             = "Inventory Date";
    protected static final String TABLE_HEADER_UPLOADED_LBL         = "Uploaded";
    protected static final String TABLE_HEADER_PRD_CODE_LBL         = "Product Code";
    protected static final String TABLE_HEADER_PRD_NAME_LBL         = "\n  Product Name  \n";
    protected static final String TABLE_HEADER_UNIT_LBL             = "   Unit   ";
    protected static final String TABLE_HEADER_STOCK_AVAILABLITY    = "Stock Availability";
    protected static final String TABLE_HEADER_TRF_IN_LBL           = "Transfer In";
    protected static final String TABLE_HEADER_TRF_OUT_LBL          = "Transfer Out";
    protected static final String TABLE_HEADER_BGN_INV_LBL          = "Beginning\nInventory";
    protected static final String TABLE_HEADER_SUGGESTED_ORDER      = "Suggested Order";
    protected static final String TABLE_HEADER_EXPIRY_DATE          = "Expiry Date";
    protected static final String TABLE_HEADER_STOCK_WEIGHT         = "Stock Weight";

    /**
     * Rows per page; page n starts numbering rows after (n - 1) times this value.
     */
    protected static final int PAGINATION_TRANSACTION_COUNT = 20;
}
