/*
 * Holds the shared constants for the accounts screens: view-mode and filter choices, column names,
 * display labels, click-type codes, list-item-type codes and potential labels.
 * AccountSelectorAdapter reads ITEM_VIEW_TYPE_DATA and ITEM_VIEW_TYPE_LOADING from each Account to
 * choose a row layout.
 */
package com.renbedor.android.accounts

object AccountsConstant {
    const val VIEW_TYPE_TABLE = 0
    const val VIEW_TYPE_LIST = 1
    const val VIEW_TYPE_LIST_REQUEST = 2
    /**
     * Two entries, indexed by VIEW_TYPE_TABLE and VIEW_TYPE_LIST; VIEW_TYPE_LIST_REQUEST has no
     * entry here.
     */
    val VIEW_TYPE_VALUES = arrayOf("Table View", "List View")
    /**
     * These strings are the same text as the label constants DATE, BRANCH_NAME, BRANCH_CODE,
     * ACCOUNT_NAME and ACCOUNT_CODE below.
     */
    val FILTER_VALUES = arrayOf("Branch Name", "Branch Code", "Account Name", "Account Code", "Scheduled Branch Date")

    const val COLUMN_SCHEDULE_DATE = "schedule_date"
    const val COLUMN_BRANCH_NAME = "branch_name"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_ACCOUNT_NAME = "account_name"
    const val COLUMN_ACCOUNT_CODE = "account_code"

    const val DATE = "Scheduled Branch Date"
    const val BRANCH_NAME = "Branch Name"
    const val BRANCH_CODE = "Branch Code"
    const val ACCOUNT_NAME = "Account Name"
    const val ACCOUNT_CODE = "Account Code"
    const val LOCATION = "Location"

    const val KEY_EXTRA_ACCOUNTS = "accounts"

    /**
     * The spaces and line breaks inside these labels are part of the displayed text, so trimming
     * them changes what is shown.
     */
    const val LOCATION_LBL = "              Location              "
    const val LOCATION_GROUP_LBL = "Location Group"
    const val BARANGAY_LBL = "Barangay"
    const val CITY_OR_MUNICIPALITY_LBL = "     City     "
    const val STREET_LBL = "     Street     "
    const val TYPE_LBL = "      Type      "
    const val STATUS_LBL =  "       Status       "
    const val BRANCH_LBL = "     Branch     "
    const val ACCOUNT_LBL = "\nAccount\n"
    const val LAST_TRANSACTION_DATE_LBL = "Date of Last\nTransaction"
    const val BOOKING_SALES_LBL = "Booking Sales"
    const val VAN_SALES_LBL = "Van Sales"
    const val CREDIT_LIMIT_LBL = "Credit Limit"
    const val DAYS_CREDIT_LBL = "No. Of Days\nCredit"
    const val DISCOUNTS_LBL = "   Discounts   "
    const val ACCOUNT_CLASSIFICATION_LBL = "Account\nClassification"
    const val BRANCH_DESCRIPTION_LBL = "Branch\nDescription"
    const val DISTANCE_LAST_LOGIN_VS_QUICKMAP_LBL = "Distance Last Login\nvs Quickmap"
    const val ACTION_LBL = "   Action   "

    const val CLICK_TYPE_LOGIN = 0
    const val CLICK_TYPE_VIEW = 1
    const val CLICK_TYPE_VIEW_MAP = 2

    /**
     * The adapter treats any value other than ITEM_VIEW_TYPE_DATA as a loading row.
     */
    const val ITEM_VIEW_TYPE_DATA = 1
    const val ITEM_VIEW_TYPE_LOADING = 2

    const val LABEL_POTENTIAL = "Potential"
    const val LABEL_NOT_POTENTIAL = "Not Potential"

    const val PURPOSE_LBL = "Purpose of Visit"

    /**
     * Unlike the other members this is a var, so it can be replaced at run time, and readers see
     * whichever array is current.
     */
    var assessTypes: Array<String> = arrayOf("For Regular Account", "For Inactivation", "For Transfer to Other User")

}
