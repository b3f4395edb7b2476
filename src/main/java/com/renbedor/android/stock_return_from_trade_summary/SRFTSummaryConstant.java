/*
 * Holds the shared constants for the summary screen: the table header texts, which double as
 * switch keys when cells are built, the action labels, the search options with their matching
 * database columns, the filter labels with their codes, and key names. The activity and the filter
 * dialog import them statically.
 */
package com.renbedor.android.stock_return_from_trade_summary;

public class SRFTSummaryConstant {
    /**
     * These two strings equal the entries of ACTIONS, whose text is both the label and the tag on
     * each action cell.
     */
    protected static final String ACTION_RETURNED_PRODUCTS = "RETURN PRODUCTS";
    protected static final String ACTION_EXCHANGE_PRODUCT = "EXCHANGE PRODUCT";

    protected static final String HEADER_CUSTOMER_NAME = "CUSTOMER NAME";
    protected static final String HEADER_HAS_PRODUCT = "HAS CHANGE\nPRODUCT";
    protected static final String HEADER_ITEM_FROM_TRADE = "# OF ITEMS\nFROM TRADE";
    protected static final String HEADER_ITEM_FROM_VAN = "# OF ITEMS\nFROM VAN";
    protected static final String HEADER_GRAND_TOTAL = "GRAND TOTAL\nW/ TAX";
    protected static final String HEADER_TRANSACTION_DATE = "TRANSACTION DATE";
    /**
     * The spaces are part of the value, and the activity's switch matches these exact strings, so
     * header text and case labels must change together.
     */
    protected static final String HEADER_BRANCH = "     BRANCH     ";
    protected static final String HEADER_DOCUMENT_NO = "DOCUMENT #";
    protected static final String HEADER_ACTION = "              ACTION              ";
    protected static final String HEADER_ACCOUNT = "ACCOUNT";
    protected static final String HEADER_GOOD_STATUS = "GOOD PRODUCTS";
    protected static final String HEADER_BAD_STATUS = "BAD PRODUCTS";

    /**
     * Columns on the right of the account header, in display order; setupTable follows the table's
     * header order, not this array directly.
     */
    protected static String[] HEADER_RIGHT = {
            HEADER_BRANCH,
            HEADER_CUSTOMER_NAME,
            HEADER_DOCUMENT_NO,
            HEADER_GOOD_STATUS,
            HEADER_BAD_STATUS,
            HEADER_TRANSACTION_DATE,
            HEADER_GRAND_TOTAL,
            HEADER_ITEM_FROM_TRADE,
            HEADER_ITEM_FROM_VAN,
            HEADER_ACTION
    };
    protected static String[] HEADER_LEFT = {
            HEADER_ACCOUNT
    };
    protected static String[] ACTIONS = {
            "RETURN PRODUCTS",
            "EXCHANGE PRODUCT"
    };

    protected static final String LBL_GOOD_PRODUCT = "Good Product";
    protected static final String LBL_BAD_PRODUCT = "Bad Product";
    protected static final String LBL_ALL_PRODUCT = "All Transactions";

    /**
     * Codes stored in the activity's filterType and passed to the database count; 0 stands for all
     * transactions.
     */
    protected static final int ALL_GOOD_PRODUCT = 1;
    protected static final int ALL_BAD_PRODUCT = 2;

    protected static final int PAGINATION = 20;

    protected static final String SEARCH_ACCOUNT_NAME = "Account Name";
    protected static final String SEARCH_ACCOUNT_CODE = "Account Code";
    protected static final String SEARCH_BRANCH_NAME = "Branch Name";
    protected static final String SEARCH_BRANCH_CODE = "Branch Code";
    protected static final String SEARCH_TRANSACTION_DATE = "Transaction Date";

    protected static final String TAG_FILTER = "filter";
    protected static final String TAG_SEARCH = "search";
    protected static final String TAG_SEARCH_FIELD = "search_field";

    /**
     * Parallel to DB_FIELDS: position i here labels the column at position i there. For example,
     * position 2 pairs "Branch Name" with "branch_name", so the two arrays must stay in the same
     * order.
     */
    protected static final String[] SEARCHES = {
            SEARCH_ACCOUNT_NAME,
            SEARCH_ACCOUNT_CODE,
            SEARCH_BRANCH_NAME,
            SEARCH_BRANCH_CODE,
            SEARCH_TRANSACTION_DATE
    };

    /**
     * The order must stay All, Good, Bad, because the filter dialog checks the row at position
     * filterType (0, 1 or 2).
     */
    protected static final String[] FILTERS = {
            LBL_ALL_PRODUCT,
            LBL_GOOD_PRODUCT,
            LBL_BAD_PRODUCT
    };

    protected static final String[] DB_FIELDS = {
            "account_name",
            "account_code",
            "branch_name",
            "branch_code",
            "transaction_date"
    };


    /**
     * Left and right header sets for a product table, split the same way as HEADER_LEFT and
     * HEADER_RIGHT.
     */
    protected static final String HEADER_PRODUCT = "\nPRODUCT\n";
    protected static final String HEADER_UNIT = "  UNIT  ";
    protected static final String HEADER_QUANTITY = "QUANTITY";
    protected static final String HEADER_PRICE_WITH_TAX = "PRICE WITH TAX";
    protected static final String HEADER_TOTAL = "    TOTAL    ";

    protected static final String[] LEFT_HEADER_PRODUCTS = {
            HEADER_PRODUCT,
            HEADER_UNIT
    };

    protected static final String[] RIGHT_HEADER_PRODUCTS = {
            HEADER_QUANTITY,
            HEADER_PRICE_WITH_TAX,
            HEADER_TOTAL
    };

    protected static final String KEY_TYPE_VAN = "van_key";
    protected static final String KEY_TYPE_TRADE = "trade_key";
    protected static final String UNIQUE_KEY = "unique_key";
    protected static final String KEY_TYPE = "type";
    protected static final String KEY_AMOUNT = "amount";
}
