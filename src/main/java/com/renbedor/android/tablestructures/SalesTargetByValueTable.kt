/*
 * Describes a sales target table holding rows per user, company and year, with twelve month
 * columns named JAN to DEC beside a local id and a separate online id.
 */
package com.renbedor.android.tablestructures

object SalesTargetByValueTable {
    const val TABLE_NAME = "sales_target_by_value"

    /**
     * The local id is the rowid alias and carries the unique index, while online_id is an ordinary
     * INTEGER column, so two rows can share an online_id.
     */
    const val COLUMN_ID = "id"
    const val COLUMN_ONLINE_ID = "online_id"
    const val COLUMN_USERNAME = "username"
    const val COLUMN_COMPANY_ID = "company_id"
    /**
     * The twelve month columns are declared TEXT, so a bound number such as 1500 is stored and
     * read back as the string "1500".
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

    //    Indices
    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME ($COLUMN_ID INTEGER PRIMARY KEY," +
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
}
