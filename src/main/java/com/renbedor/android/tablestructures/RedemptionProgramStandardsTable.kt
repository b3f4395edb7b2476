/*
 * Lists the standards of each program form, with name, description, score and value. Each standard
 * links to its form by form_code, which is indexed non-uniquely so a form's standards can be
 * fetched together.
 */
package com.renbedor.android.tablestructures

internal object RedemptionProgramStandardsTable {
    internal const val TABLE_NAME = "redemption_program_standards"
    internal const val COLUMN_ONLINE_ID = "id"
    internal const val COLUMN_FORM_CODE = "form_code"
    internal const val COLUMN_NAME = "name"
    internal const val COLUMN_DESCRIPTION = "description"
    internal const val COLUMN_SCORE = "score"
    internal const val COLUMN_VALUE = "value"

    /**
     * The column order differs from the table: bind 1 id, 2 name, 3 description, 4 score, 5 value,
     * 6 form_code. form_code goes last, not second.
     */
    internal const val SQL_INSERT_OR_REPLACE = "INSERT OR REPLACE INTO " + TABLE_NAME +
            "(" + COLUMN_ONLINE_ID +
            "," + COLUMN_NAME +
            "," + COLUMN_DESCRIPTION +
            "," + COLUMN_SCORE +
            "," + COLUMN_VALUE +
            "," + COLUMN_FORM_CODE +
            ") " +
            "VALUES(?,?,?,?,?,?)"
    internal const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME +
            "(" + COLUMN_ONLINE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + // Creating id column to have a unique id within what will be stored in the phone
            "," + COLUMN_FORM_CODE + " TEXT" +
            "," + COLUMN_NAME + " TEXT" +
            "," + COLUMN_DESCRIPTION + " TEXT" +
            "," + COLUMN_SCORE + " TEXT" +
            "," + COLUMN_VALUE + " TEXT" +
            " )"
    /**
     * The index is named redemption_program_standards_INDEX and is not unique, so many standards
     * can share one form_code.
     */
    internal const val CREATE_INDEX = "CREATE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_INDEX ON " +
            TABLE_NAME + "($COLUMN_FORM_CODE)"
}
