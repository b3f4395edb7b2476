/*
 * Stores each answered redemption form as one row, with visit, user, branch, account and form
 * details, totals and an upload flag. The local id is an AUTOINCREMENT key. auto_generated_id
 * carries a unique index, so it is the column that decides which row SQL_INSERT_OR_REPLACE
 * replaces. SQL_CREATE_TABLE must run before CREATE_UNIQUE_INDEX.
 */
package com.renbedor.android.tablestructures

internal object  RedemptionAnsweredFormsTable {
    internal const val TABLE_NAME = "redemption_answered_form"
    internal const val COLUMN_ID = "id"
    // Transaction Details
    internal const val COLUMN_VISIT_ID = "visit_id"
    internal const val COLUMN_AUTO_GENERATED_ID = "auto_generated_id"
    internal const val COLUMN_USERNAME = "username"
    internal const val COLUMN_BRANCH_CODE = "branch_code"
    internal const val COLUMN_BRANCH_NAME = "branch_name"
    internal const val COLUMN_ACCOUNT_CODE = "account_code"
    internal const val COLUMN_ACCOUNT_NAME = "account_name"
    internal const val COLUMN_CODE = "code"
    internal const val COLUMN_NAME = "name"
    internal const val COLUMN_DESCRIPTION = "description"
    internal const val COLUMN_TRANSACTION_DATE = "transaction_date"
    internal const val COLUMN_TOTAL_SCORE = "total_score"
    internal const val COLUMN_TOTAL_VALUE = "total_value"
    // For Upload
    internal const val COLUMN_UPLOAD = "upload"

    /**
     * The column list omits id, so SQLite assigns it. When auto_generated_id already exists, the
     * old row is deleted and the new one gets a fresh, larger id, so a local id kept from before
     * points at nothing. Binding runs from 1 visit_id through 13 total_value, then 14 upload.
     */
    internal const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO " + TABLE_NAME +
            "(" + COLUMN_VISIT_ID +
            "," + COLUMN_AUTO_GENERATED_ID +
            "," + COLUMN_USERNAME +
            "," + COLUMN_BRANCH_CODE +
            "," + COLUMN_BRANCH_NAME +
            "," + COLUMN_ACCOUNT_CODE +
            "," + COLUMN_ACCOUNT_NAME +
            "," + COLUMN_CODE +
            "," + COLUMN_NAME +
            "," + COLUMN_DESCRIPTION +
            "," + COLUMN_TRANSACTION_DATE +
            "," + COLUMN_TOTAL_SCORE +
            "," + COLUMN_TOTAL_VALUE +
            "," + COLUMN_UPLOAD +
            ") " +
            "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    /**
     * upload defaults to 0 only when a row is inserted without that column. SQL_INSERT_OR_REPLACE
     * lists upload, so callers must bind its value; binding null stores null rather than 0.
     */
    internal const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME +
            "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + // Unique ID within the tablet
            "," + COLUMN_VISIT_ID + " TEXT" +
            "," + COLUMN_AUTO_GENERATED_ID + " TEXT" +
            "," + COLUMN_USERNAME + " TEXT" +
            "," + COLUMN_BRANCH_CODE + " TEXT" +
            "," + COLUMN_BRANCH_NAME + " TEXT" +
            "," + COLUMN_ACCOUNT_CODE + " TEXT" +
            "," + COLUMN_ACCOUNT_NAME + " TEXT" +
            "," + COLUMN_CODE + " TEXT" +
            "," + COLUMN_NAME + " TEXT" +
            "," + COLUMN_DESCRIPTION + " TEXT" +
            "," + COLUMN_TRANSACTION_DATE + " TEXT" +
            "," + COLUMN_TOTAL_SCORE + " TEXT" +
            "," + COLUMN_TOTAL_VALUE + " TEXT" +
            "," + COLUMN_UPLOAD + " INTEGER DEFAULT 0" +
            " )"

    internal const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_INDEX ON " +
            TABLE_NAME + "($COLUMN_AUTO_GENERATED_ID)"
}
