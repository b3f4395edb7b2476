/*
 * Defines the company list table, keyed on its "id" column, and an insert that replaces any row
 * with a matching id.
 */
package com.renbedor.android.tablestructures

object ListOfCompaniesTable {
    const val TABLE_NAME = "list_of_companies"
    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_COMPANY_ID = "company_id"
    const val COLUMN_COMPANY_NAME = "company_name"
    const val COLUMN_TIN_NO = "tin_no"

    const val SQL_CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS $TABLE_NAME($COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
                "$COLUMN_COMPANY_ID TEXT," +
                "$COLUMN_COMPANY_NAME TEXT," +
                "$COLUMN_TIN_NO TEXT)"

    /**
     * The four placeholders bind in the listed order: id, company_id, company_name, tin_no. A
     * clash on id deletes the old row before the new one goes in.
     */
    const val SQL_INSERT_OR_REPLACE =
        "INSERT OR REPLACE INTO $TABLE_NAME($COLUMN_ONLINE_ID,$COLUMN_COMPANY_ID,$COLUMN_COMPANY_NAME,$COLUMN_TIN_NO)" +
                " VALUES(?,?,?,?)"

    const val CREATE_UNIQUE_INDEX =
        "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ONLINE_ID)"
}
