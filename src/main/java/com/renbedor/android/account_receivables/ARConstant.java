/*
 * Collects shared constants for the account receivable screens: keys for passing values between
 * components, payment status codes, searchable database columns with their display labels, table
 * header texts, row kind codes and the page size. ARDBModel uses the status codes, search labels
 * and page size when it builds and reads its queries.
 */
package com.renbedor.android.account_receivables;

public class ARConstant {

    /**
     * Only this key and the other public members are visible outside the package; the protected
     * keys serve the package and its subclasses.
     */
    public static final String KEY_ACCOUNT_RECEIVABLE = "key_account_receivable";

    /**
     * Keys naming the three payment kinds: cash, check and deduction.
     */
    protected static final String KEY_CASH_VALUE = "cash";
    protected static final String KEY_CHECK_VALUE = "check_value";
    protected static final String KEY_DEDUCTION_VALUE = "deduction";

    protected static final String KEY_LIST_CHECK = "list_of_check";
    protected static final String KEY_LIST_DEDUCTION = "list_of_deduction";
    protected static final String KEY_CASH_AMOUNT = "key_cash";
    protected static final String KEY_CHECKS = "key_checks";
    protected static final String KEY_DEDUCTIONS = "key_deduction";
    protected static final String KEY_TOTAL_CHECK_CASH_AMOUNT = "key_total_check_cash_amount";
    protected static final String KEY_POSITION = "pos";
    protected static final String KEY_AMOUNT_TO_PAY = "amount_to_pay";
    protected static final String KEY_CHECK_AMOUNT = "check";
    protected static final String KEY_SELECTED_AR = "selected_ar";
    protected static final String KEY_AR_FINALIZE_KEY = "ar_finalize_object";
    protected static final String KEY_AR_FINALIZE = "finalize_obj";
    protected static final String KEY_COLUMN_NAME = "column_name";
    protected static final String KEY_SEARCH_VALUE = "search_value";
    protected static final String KEY_PAGE_NUMNER = "page_number";
    protected static final String KEY_TOTAL_PAGE = "total_page";
    protected static final String KEY_AR_INVOICE_NUMBER = "invoice_number";
    protected static final String KEY_FILTER_SELECTED = "filter_selected";
    protected static final String KEY_STORE_OLD = "old_data";


    /**
     * Payment status codes that ARDBModel.getAllAccountReceivable stores in ARObject.isPaid after
     * comparing total payments and deductions with the amount due.
     */
    public static final int NOT_PAID = 0;
    public static final int PARTIAL_PAID = 1;
    public static final int FULLY_PAID = 2;

    /**
     * SQL column expressions whose b. and c. prefixes match the client_accounts and branches
     * aliases in ARDBModel's joins. The order follows the SEARCH_ labels below, so index 0
     * (b.name) pairs with Account Name and index 5 (invoice_date) pairs with Invoice Date.
     */
    public static final String[] DB_FIELDS_FOR_SEARCH = {
           String.format("b.%s", "name"),
           "account_number",
           String.format("c.%s", "name"),
           "branch_code",
           "invoice_number",
           "invoice_date"
    };

    /**
     * Display labels for the search options; ARDBModel.getSearchQuery returns no suggestions when
     * it is given the Invoice Date label.
     */
    public static final String SEARCH_ACCOUNT_NAME = "Account Name";
    public static final String SEARCH_ACCOUNT_CODE = "Account Code";
    public static final String SEARCH_BRANCH_NAME = "Branch Name";
    public static final String SEARCH_BRANCH_CODE = "Branch Code";
    public static final String SEARCH_INVOICE_NUMBER = "Invoice Number";
    public static final String SEARCH_INVOICE_DATE = "Invoice Date";

    /**
     * Header texts may hold line breaks and padding spaces, which split a header over several
     * lines or widen its column.
     */
    public static final String HEADER_CHK = "  \n#\n  ";
    public static final String HEADER_ACCOUNT_NAME = "Account Name";
    public static final String HEADER_ACCOUNT_CODE = "Account Code";
    public static final String HEADER_INVOICE_NUMBER = "Invoice\nNumber";
    public static final String HEADER_INVOICE_DATE = "Invoice Date";
    public static final String HEADER_INVOICE_DUE_DATE = "Invoice Due Date";
    public static final String HEADER_AMOUNT_DUE = "Amount Due";
    public static final String HEADER_DISCOUNT = "Discount";

    public static final String HEADER_OR_NUMBER = "OR Number";
    public static final String HEADER_OR_DATE = "    OR Date    ";
    public static final String HEADER_DAYS_OUTSTANDING = "Days Outstanding";
    public static final String HEADER_PAYMENT_AVAILABLE = "Payment\nAvailability";
    public static final String HEADER_CREDIT_STATUS = "Credit Status";
    public static final String HEADER_PAYMENT_MODE = "Payment Made";
    public static final String HEADER_RUNNING_BALANCE = "Running Balance";
    public static final String HEADER_DEDUCTION = " Deduction ";
    public static final String HEADER_BRANCH_CODE = "Branch Code";
    public static final String HEADER_BRANCH_NAME = "Branch Name";

    /**
     * Four distinct codes, 1 to 4, for the deduction and check kinds, far below PAYMENT_CELL_ID
     * (0x10000, which is 65536), so values from the two groups never collide.
     */
    protected static final int KEY_DEDUCTION = 1;
    protected static final int KEY_ADD_DEDUCTION = 2;
    protected static final int KEY_CHECK = 3;
    protected static final int KEY_ADD_CHECK = 4;
    protected static final int PAYMENT_CELL_ID = 0x10000;


    //pagination limit
    public static final int PAGINATION_TRANSACTION_COUNT = 20;

    public static final int REQUEST_CODE = 0;
}
