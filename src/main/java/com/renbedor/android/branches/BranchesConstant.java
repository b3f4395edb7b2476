/*
 * Holds the constants shared by the branches screens: the page size, bundle and state keys, column
 * header labels, database field names used for search, and button and filter labels. Several
 * fields are static but not final. They are therefore shared, changeable state for every class in
 * the package rather than fixed values.
 */
package com.renbedor.android.branches;

public class BranchesConstant {

    /**
     * BranchesDbModel uses this as the row count of each LIMIT clause, so one page query returns
     * at most 20 rows.
     */
    protected static int PAGINATION_TRANSACTION_COUNT = 20;

    protected static final String KEY_VISIT_PARCELABLE = "visit object";

    protected static final String VAN_SALES_LBL = "Van Sales";
    protected static final String BOOKING_SALES_LBL = "Booking Sales";
    /**
     * Some header labels carry leading and trailing spaces or embedded line breaks; the padding is
     * part of the displayed text, so trimming it changes what those headers show.
     */
    protected static final String LOCATION_LBL = "              Location              ";
    protected static final String TYPE_LBL = "      Type      ";
    protected static final String CREDIT_LIMIT_LBL = "Credit Limit";
    protected static final String DAYS_CREDIT_LBL = "No. Of Days\nCredit";
    protected static final String BARANGAY_LBL = "Barangay";
    protected static final String CITY_OR_MUNICIPALITY_LBL = "     City     ";
    protected static final String STREET_LBL = "     Street     ";
    protected static final String PURPOSE_LBL = "Purpose of Visit";
    protected static final String ACCOUNT_LBL = "\nAccount\n";
    protected static final String BRANCH_LBL = "     Branch     ";
    protected static final String LAST_TRANSACTION_DATE_LBL = "Date of Last\nTransaction";
    protected static final String ACCOUNT_CLASSIFICATION_LBL = "Account\nClassification";
    protected static final String BRANCH_DESCRIPTION_LBL = "Branch\nDescription";

    protected static final String KEY_PAGE_NUMBER = "page_number";
    protected static final String KEY_TOTAL_PAGE = "total_page";

    protected static final String KEY_TABLE_NAME = "table_name";
    protected static final String KEY_COLUMN_NAME = "column_name";
    protected static final String KEY_SEARCH_VALUE = "search_value";
    protected static final String KEY_BRANCH_MODEL = "branch_model";
    protected static final String KEY_VIEW_TYPE = "view_type";

    protected static final String KEY_BRANCH_NAME = "branch_name";
    protected static final String KEY_FOR_ADAPTER = "for_adapter";
    protected static final String KEY_SELECTED_SEARCH_BY = "selected_filter";
    protected static final String KEY_SELECTED_FILTER_BY = "selected_search";
    protected static final String KEY_TEMP_SEARCH_BY= "search_by";
    protected static final String KEY_TEMP_FILTER_BY = "filter_by";
    protected static final String KEY_STORE_OLD = "old_data";
    protected static final String KEY_FILTER_INDEX = "index";

    /**
     * Four of these values match the column aliases in BranchesDbModel.sqlQuery (branchCode,
     * branchName, accountCode, accountName); scheduledDate is also the name
     * BranchesDbModel.getSearchQuery checks before returning no suggestions.
     */
    protected static String accountName = "accountName";
    protected static String accountCode = "accountCode";
    protected static String branchName = "branchName";
    protected static String branchCode = "branchCode";
    protected static String location = "location_name";
    protected static String scheduledDate = "scheduled_date";

    /**
     * These match the strings BranchesDbModel writes into branchType, the first for priority 2
     * rows and the second for all others.
     */
    protected static String LABEL_POTENTIAL = "Potential";
    protected static String LABEL_NOT_POTENTIAL = "Not Potential";

    /**
     * The array captures the strings the fields hold when the class is initialised; reassigning
     * one of those fields later does not change the array's entries.
     */
    protected static String[] DB_FIELD_FOR_SEARCH = {branchName,
            branchCode,
            accountName,
            accountCode,
            location,
            scheduledDate};

    protected static final String FILTER_BUTTON = "Filter Button";
    protected static final String SEARCH_BUTTON = "Search";
    protected static final String BRANCH_NAME = "Branch Name";
    protected static final String BRANCH_CODE = "Branch Code";
    protected static final String LOCATION = "Location";
    protected static final String DATE = "Scheduled Branch Date";
    protected static final String SEARCH_FIELD = "Search Field";
    /**
     * Labels for the two ways the branches can be shown, a list or a table.
     */
    protected static final String LIST_VIEW_LABEL = "List";
    protected static final String TABLE_VIEW_LABEL = "Table";
    protected static final String ACCOUNT_NAME = "Account Name";
    protected static final String ACCOUNT_CODE = "Account Code";
    protected static final String LOCATION_GROUP_LBL = "Location Group";


    /**
     * A single static value shared by every user of the class; it starts at 0 and keeps whatever
     * value code last assigns to it.
     */
    protected static int currentView = 0;

}
