/*
 * Holds shared constants for the aging report. These are the page size used by the paging queries,
 * the two search labels, a set of string keys, the table headers split into a left and a right
 * group, the matching database column names, and tags for the four overdue buckets.
 */
package com.renbedor.android.aging_report;

public class AgingReportConstant {

    /**
     * Rows per page. The DB model uses this both as the SQL LIMIT count and as the divisor when
     * counting pages, so 45 matching rows give 3 pages.
     */
    public static final int PAGINATION = 20;

    public static final String SEARCH_ACCOUNT_NAME = "Account Name";
    public static final String SEARCH_ACCOUNT_CODE = "Account Code";
    public static final String OUT_DATA = "data";
    public static final String OUT_TOTAL_PAGE = "total_page";
    public static final String OUT_PAGE_NUMBER = "page_number";
    public static final String OUT_SEARCH_COLUMN = "search_column";
    public static final String OUT_SEARCH_VALUE = "search_value";

    public static final String HEADER_CURRENT = "CURRENT";
    /**
     * The embedded newline splits each of these headers over two lines of text.
     */
    public static final String HEADER_AMOUNT_1_30 = "AMOUNT\n1 - 30";
    public static final String HEADER_AMOUNT_31_60 = "AMOUNT\n31 - 60";
    public static final String HEADER_AMOUNT_61_90 = "AMOUNT\n61 - 90";
    public static final String HEADER_AMOUNT_91_OVER = "AMOUNT\n91 - OVER";
    public static final String HEADER_AR_TOTAL = "AR TOTAL\nAMOUNT";
    public static final String HEADER_ACCOUNT_CODE = "ACCOUNT CODE";
    public static final String HEADER_ACCOUNT_NAME = "ACCOUNT NAME";
    public static final String HEADER_AVAILABLE_CREDIT_LINE = "AVAILABLE CREDIT\nLINE";
    public static final String HEADER_TAX_RATE = "TAX RATE";
    public static final String HEADER_BOUNCED_CHECKD = "BOUNCED CHECK";
    public static final String HEADER_OLDEST_AR = "OLDEST AR";

    /**
     * LEFT_HEADER holds only the account code header. Together with RIGHT_HEADER it covers each of
     * the twelve HEADER_ constants exactly once.
     */
    public static final String[] LEFT_HEADER = {
            HEADER_ACCOUNT_CODE
    };

    /**
     * The remaining eleven headers, starting with the account name and then running through the
     * aging amounts, totals and credit details.
     */
    public static final String[] RIGHT_HEADER = {
            HEADER_ACCOUNT_NAME,
            HEADER_CURRENT,
            HEADER_AMOUNT_1_30,
            HEADER_AMOUNT_31_60,
            HEADER_AMOUNT_61_90,
            HEADER_AMOUNT_91_OVER,
            HEADER_AR_TOTAL,
            HEADER_AVAILABLE_CREDIT_LINE,
            HEADER_TAX_RATE,
            HEADER_BOUNCED_CHECKD,
            HEADER_OLDEST_AR
    };

    /**
     * Column names in aging_report that correspond to the two search labels. A caller can pass one
     * of them as the column for the DB model's LIKE searches, which place it directly into the SQL
     * text.
     */
    public static final String[] DB_MODEL = {
            "account_code", //account code
            "account_name" //account name
    };

    /**
     * Package-visible tags for the four overdue buckets, spelled differently from the header text.
     */
    protected static final String TAG_AMOUNT_1_30 = "Amount 1 - 30";
    protected static final String TAG_AMOUNT_31_60 = "Amount 31 - 60";
    protected static final String TAG_AMOUNT_61_90 = "Amount 61 - 90";
    protected static final String TAG_AMOUNT_91_OVER = "Amount 91 - Over";


}
