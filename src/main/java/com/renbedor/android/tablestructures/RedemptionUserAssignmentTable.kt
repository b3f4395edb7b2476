/*
 * SQL names and statements for a local table pairing an auto-numbered id with a form code, indexed
 * non-uniquely on form code so many rows can share one code.
 */
package com.renbedor.android.tablestructures

object RedemptionUserAssignmentTable {
    const val TABLE_NAME = "redemption_user_assignment"

    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_FORM_CODE = "form_code"

    //    Indices
    const val CREATE_INDEX = "CREATE INDEX IF NOT EXISTS redemption_user_assignment_FORM_CODE_INDEX ON redemption_user_assignment (form_code)"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS redemption_user_assignment(" +
            "$COLUMN_ONLINE_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
            "$COLUMN_FORM_CODE TEXT )"

    /**
     * Binding null as the id makes SQLite assign the next AUTOINCREMENT value, while an existing
     * id replaces that row.
     */
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO redemption_user_assignment($COLUMN_ONLINE_ID," +
            "$COLUMN_FORM_CODE) VALUES(?,?)"

}
