/*
 * Holds the schema of a table of monthly targets per username and company. The twelve month
 * columns and the year column are TEXT, next to an integer id and an online_id. SQL_CREATE_TABLE
 * and CREATE_UNIQUE_INDEX are strings for a caller to execute. Both use IF NOT EXISTS, so running
 * them again on an existing database has no effect.
 */
package com.renbedor.android.tablestructures

object LinesSoldTargetsTable {
    const val TABLE_NAME = "lines_sold_targets"
    const val COLUMN_ID = "id"
    const val COLUMN_ONLINE_ID = "online_id"
    const val COLUMN_USERNAME = "username"
    const val COLUMN_COMPANY_ID = "company_id"
    /**
     * Each month column holds TEXT, so SQL comparisons or sorting on it go by characters: "100"
     * sorts before "90" unless the value is cast.
     */
    const val COLUMN_JAN = "JAN"
    const val COLUMN_FEB = "FEB"
    const val COLUMN_MAR = "MAR"
    const val COLUMN_APR = "APR"
    const val COLUMN_MAY = "MAY"
    const val COLUMN_JUN = "JUN"
    const val COLUMN_JUL = "JUL"
    const val COLUMN_AUG = "AUG"
    const val COLUMN_SEP = "SEP"
    const val COLUMN_OCT = "OCT"
    const val COLUMN_NOV = "NOV"
    const val COLUMN_DEC = "DEC"
    const val COLUMN_YEAR = "year"

    const val SQL_CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS $TABLE_NAME ($COLUMN_ID INTEGER PRIMARY KEY," +
                "$COLUMN_ONLINE_ID INTEGER," +
                "$COLUMN_USERNAME TEXT," +
                "$COLUMN_COMPANY_ID TEXT," +
                "$COLUMN_JAN TEXT," +
                "$COLUMN_FEB TEXT," +
                "$COLUMN_MAR TEXT," +
                "$COLUMN_APR TEXT," +
                "$COLUMN_MAY TEXT," +
                "$COLUMN_JUN TEXT," +
                "$COLUMN_JUL TEXT," +
                "$COLUMN_AUG TEXT," +
                "$COLUMN_SEP TEXT," +
                "$COLUMN_OCT TEXT," +
                "$COLUMN_NOV TEXT," +
                "$COLUMN_DEC TEXT," +
                "$COLUMN_YEAR TEXT)"


    /**
     * Produces an index named lines_sold_targets_INDEX, which follows the TABLE_NAME plus _INDEX
     * pattern used for the indexes defined here.
     */
    const val CREATE_UNIQUE_INDEX =
        "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
}
