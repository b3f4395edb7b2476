/*
 * Defines a table with one row per computation_unique_id holding account and branch codes and
 * names, an order-to-delivery lead time, next_ogv date and day count, username, company id, a date
 * and an upload flag that is 0 unless set.
 */
package com.renbedor.android.tablestructures

object TimSoInformationTable {

    const val TABLE_NAME = "tim_so_information"
    const val COLUMN__ID = "id"
    const val COLUMN_COMPUTATION_UNIQUE_ID = "computation_unique_id"
    const val COLUMN_ACCOUNT_CODE = "account_code"
    const val COLUMN_ACCOUNT_NAME = "account_name"
    const val COLUMN_BRANCH_CODE = "branch_code"
    const val COLUMN_BRANCH_NAME = "branch_name"
    const val COLUMN_OTD_LEAD_TIME_IN_DAYS = "order_to_delivery_lead_time_in_days"
    const val COLUMN_NEXT_OGV_DATE = "next_ogv_date"
    const val COLUMN_NEXT_OGV_NUMBER_OF_DAYS = "next_ogv_number_of_days"
    const val COLUMN_USERNAME = "username"
    const val COLUMN_COMPANY_ID = "company_id"
    const val COLUMN_DATE = "date"
    const val COLUMN_UPLOAD = "upload"

    /**
     * Lead time and day counts are TEXT columns, so numbers written to them are stored as strings
     * and compared as strings: next_ogv_number_of_days > 9 is false for a stored "10", because "1"
     * sorts before "9". Convert before arithmetic or ordering.
     */
    const val SQL_CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS $TABLE_NAME"+
                "($COLUMN__ID INTEGER PRIMARY KEY"+
                ",$COLUMN_COMPUTATION_UNIQUE_ID TEXT"+
                ",$COLUMN_ACCOUNT_CODE TEXT"+
                ",$COLUMN_ACCOUNT_NAME TEXT"+
                ",$COLUMN_BRANCH_CODE TEXT"+
                ",$COLUMN_BRANCH_NAME TEXT"+
                ",$COLUMN_OTD_LEAD_TIME_IN_DAYS TEXT"+
                ",$COLUMN_NEXT_OGV_DATE TEXT"+
                ",$COLUMN_NEXT_OGV_NUMBER_OF_DAYS TEXT"+
                ",$COLUMN_USERNAME TEXT"+
                ",$COLUMN_COMPANY_ID TEXT"+
                ",$COLUMN_DATE TEXT"+
                ",$COLUMN_UPLOAD INTEGER "+
                "DEFAULT 0"+")"

    /**
     * Uniqueness rests on computation_unique_id, not id, so a second plain insert with the same
     * computation id fails; SQLite does not count NULLs as duplicates, so several rows may lack
     * the value.
     */
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS tim_so_information_INDEX ON $TABLE_NAME($COLUMN_COMPUTATION_UNIQUE_ID)"
}
