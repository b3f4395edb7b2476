/*
 * Holds a scratch record of stock audit dispatch and guard checks per picklist, with dispatcher
 * and guard ids as integers and dates kept as text.
 */
package com.renbedor.android.tablestructures

object StocksAuditTempTable {

    const val TABLE_NAME = "stocks_audit_temp"

    /**
     * id is the rowid alias and is left out of the insert column list, so SQLite assigns a fresh
     * id to each inserted row.
     */
    const val COLUMN_ID = "id"
    /**
     * The insert's six placeholders bind picklist id, dispatcher, dispatch date, guard id, guard
     * time and created, in that order.
     */
    const val COLUMN_PICKLIST_ID = "picklist_id"
    const val COLUMN_DISPATCHER = "dispatcher"
    const val COLUMN_DATE_DISPATCH = "date_dispatch"
    const val COLUMN_GUARD_ID = "guard_id"
    const val COLUMN_GUARD_DATE_TIME = "guard_date_time"
    const val COLUMN_CREATED = "created"

    /*  Create Statement*/
    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS stocks_audit_temp(" +
            "$COLUMN_ID INTEGER PRIMARY KEY," +
            "$COLUMN_PICKLIST_ID TEXT," +
            "$COLUMN_DISPATCHER INTEGER," +
            "$COLUMN_DATE_DISPATCH TEXT," +
            "$COLUMN_GUARD_ID INTEGER," +
            "$COLUMN_GUARD_DATE_TIME TEXT," +
            "$COLUMN_CREATED TEXT)"

    /*  Insert Statement*/
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO stocks_audit_temp(" +
            "$COLUMN_PICKLIST_ID," +
            "$COLUMN_DISPATCHER," +
            "$COLUMN_DATE_DISPATCH," +
            "$COLUMN_GUARD_ID," +
            "$COLUMN_GUARD_DATE_TIME," +
            "$COLUMN_CREATED) VALUES(?,?,?,?,?,?)"

}
