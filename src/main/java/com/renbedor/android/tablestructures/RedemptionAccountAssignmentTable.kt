/*
 * Maps form codes to account codes in a table whose id is an AUTOINCREMENT key. It has an insert
 * statement and a non-unique index on form_code for lookups by form.
 */
package com.renbedor.android.tablestructures

internal object  RedemptionAccountAssignmentTable  {
    internal const val TABLE_NAME = "redemption_account_assignment"
    internal const val COLUMN_ONLINE_ID = "id"
    internal const val COLUMN_FORM_CODE = "form_code"
    internal const val COLUMN_ACCOUNT_CODE = "account_code"
    internal const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO " + TABLE_NAME +
            "(" + COLUMN_ONLINE_ID +
            "," + COLUMN_FORM_CODE +
            "," + COLUMN_ACCOUNT_CODE +
            ") " +
            "VALUES(?,?,?)"
    internal const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME +
            "(" + COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" +
            "," + COLUMN_FORM_CODE + " TEXT" +
            "," + COLUMN_ACCOUNT_CODE + " TEXT" +
            " )"
    /**
     * The index is not unique, so one form_code can map to many account codes. The index is named
     * redemption_account_assignment_FORM_CODE_INDEX.
     */
    internal const val CREATE_INDEX = "CREATE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_FORM_CODE" + "_INDEX ON " +
            TABLE_NAME + " ($COLUMN_FORM_CODE)"

}
