/*
 * Defines a table of answered standards, each tied to a form through form_auto_generated_id and
 * form_code. Each row carries a name, description, score, value, totals and an input. The file
 * declares only creation and index statements, with no insert statement.
 */
package com.renbedor.android.tablestructures

internal object  RedemptionAnsweredStandardsTable {
    internal const val TABLE_NAME = "redemption_answered_standards"
    internal const val COLUMN_ID = "id"
    internal const val COLUMN_FORM_AUTO_GENERATED_ID = "form_auto_generated_id"
    internal const val COLUMN_FORM_CODE = "form_code"
    internal const val COLUMN_NAME = "name"
    internal const val COLUMN_DESCRIPTION = "description"
    internal const val COLUMN_SCORE = "score"
    internal const val COLUMN_VALUE = "value"
    internal const val COLUMN_TOTAL_SCORE = "total_score"
    internal const val COLUMN_TOTAL_VALUE = "total_value"
    internal const val COLUMN_INPUT = "input"

    /**
     * Rows inserted without an id get one from AUTOINCREMENT.
     */
    internal const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME +
            "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT" +
            "," + COLUMN_FORM_AUTO_GENERATED_ID + " TEXT" +
            "," + COLUMN_FORM_CODE + " TEXT" +
            "," + COLUMN_NAME + " TEXT" +
            "," + COLUMN_DESCRIPTION + " TEXT" +
            "," + COLUMN_SCORE + " TEXT" +
            "," + COLUMN_VALUE + " TEXT" +
            "," + COLUMN_TOTAL_SCORE + " TEXT" +
            "," + COLUMN_TOTAL_VALUE + " TEXT" +
            "," + COLUMN_INPUT + " TEXT" +
            " )"
    /**
     * A non-unique index on form_code, named redemption_answered_standards_INDEX. Queries that
     * filter by form_auto_generated_id get no help from it.
     */
    internal const val CREATE_INDEX = "CREATE INDEX IF NOT EXISTS " +
            TABLE_NAME + "_INDEX ON " +
            TABLE_NAME + "($COLUMN_FORM_CODE)"
}
