/*
 * Maps form codes to account classification codes, one row per pair. Rows are keyed by an
 * AUTOINCREMENT id and indexed non-uniquely on form_code.
 */
package com.renbedor.android.tablestructures

internal object  RedemptionAccountClassificationAssignmentTable {
    internal const val TABLE_NAME = "redemption_account_classification_assignment"
    internal const val COLUMN_ONLINE_ID = "id"
    internal const val COLUMN_FORM_CODE = "form_code"
    internal const val COLUMN_ACCOUNT_CLASSIFICATION_CODE = "account_classification_code"
    /**
     * Binds 1 id, 2 form_code, 3 account_classification_code. An id that already exists is
     * replaced, while a null id lets SQLite assign the next AUTOINCREMENT value.
     */
    internal const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO " + TABLE_NAME +
            "(" + COLUMN_ONLINE_ID +
            "," + COLUMN_FORM_CODE +
            "," + COLUMN_ACCOUNT_CLASSIFICATION_CODE +
            ") " +
            "VALUES(?,?,?)"
    internal const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME +
            "(" + COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" +
            "," + COLUMN_FORM_CODE + " TEXT" +
            "," + COLUMN_ACCOUNT_CLASSIFICATION_CODE + " TEXT" +
            " )"
    internal const val CREATE_INDEX = "CREATE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_FORM_CODE" + "_INDEX ON " +
            TABLE_NAME + " ($COLUMN_FORM_CODE)"
}
