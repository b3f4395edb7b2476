/*
 * Maps form codes to branch codes, one row per pair under an AUTOINCREMENT id. It has an upsert
 * statement and a non-unique form_code index for finding a form's branches.
 */
package com.renbedor.android.tablestructures

internal object  RedemptionBranchAssignmentTable  {
    internal const val TABLE_NAME = "redemption_branch_assignment"
    internal const val COLUMN_ONLINE_ID = "id"
    internal const val COLUMN_FORM_CODE = "form_code"
    internal const val COLUMN_BRANCH_CODE = "branch_code"
    /**
     * Binds 1 id, 2 form_code, 3 branch_code. An id already present replaces that row, and a null
     * id gets the next AUTOINCREMENT value.
     */
    internal const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO " + TABLE_NAME +
            "(" + COLUMN_ONLINE_ID +
            "," + COLUMN_FORM_CODE +
            "," + COLUMN_BRANCH_CODE +
            ") " +
            "VALUES(?,?,?)"
    internal const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME +
            "(" + COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" +
            "," + COLUMN_FORM_CODE + " TEXT" +
            "," + COLUMN_BRANCH_CODE + " TEXT" +
            " )"
    internal const val CREATE_INDEX = "CREATE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_FORM_CODE" + "_INDEX ON " +
            TABLE_NAME + " ($COLUMN_FORM_CODE)"
}
