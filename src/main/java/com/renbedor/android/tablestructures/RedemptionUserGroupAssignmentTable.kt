/*
 * Defines the schema, a non-unique form code index and a three-placeholder upsert for rows linking
 * a form code to a user group code, so several rows may share one form code.
 */
package com.renbedor.android.tablestructures

object RedemptionUserGroupAssignmentTable {
    const val TABLE_NAME = "redemption_user_group_assignment"
    const val COLUMN_ONLINE_ID = "id"
    const val COLUMN_FORM_CODE = "form_code"
    const val COLUMN_USER_GROUP_CODE = "user_group_code"

    //    Indices
    const val CREATE_INDEX = "CREATE INDEX IF NOT EXISTS redemption_user_group_assignment_FORM_CODE_INDEX ON redemption_user_group_assignment (form_code)"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS redemption_user_group_assignment(" +
            "$COLUMN_ONLINE_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
            "$COLUMN_FORM_CODE TEXT," +
            "$COLUMN_USER_GROUP_CODE TEXT )"

    /**
     * Values bind in column order id, form code, user group code, and a null id gets a fresh
     * AUTOINCREMENT number.
     */
    const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO redemption_user_group_assignment($COLUMN_ONLINE_ID" +
            ",$COLUMN_FORM_CODE" +
            "," +
            "$COLUMN_USER_GROUP_CODE) VALUES(?,?,?)"

}
