/*
 * Names the work_plans table, with the SQL to create it and an insert statement that binds five
 * values in column order.
 */
package com.renbedor.android.tablestructures

object WorkPlansTable {
    const val TABLE_NAME = "work_plans"

    const val COLUMN_ONLINE_ID = "online_id"
    /**
     * date is stored as INTEGER, unlike the TEXT dates in the other tables here.
     */
    const val COLUMN_DATE = "date"
    const val COLUMN_AREA = "area"
    const val COLUMN_OBJECTIVE = "objective"
    const val COLUMN_APPROVED = "approved"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            "$TABLE_NAME(" +
            "$COLUMN_ONLINE_ID INTEGER," +
            "$COLUMN_DATE INTEGER," +
            "$COLUMN_AREA TEXT," +
            "$COLUMN_OBJECTIVE TEXT," +
            "$COLUMN_APPROVED INTEGER" +
            ")"

    /**
     * The table declares no key or unique index, so the REPLACE clause has nothing to conflict on
     * and each call adds a row.
     */
    const val INSERT_QUERY = "INSERT OR REPLACE INTO " +
            "$TABLE_NAME ($COLUMN_ONLINE_ID,$COLUMN_DATE,$COLUMN_AREA,$COLUMN_OBJECTIVE,$COLUMN_APPROVED) " +
            "VALUES (?,?,?,?,?)"
}
