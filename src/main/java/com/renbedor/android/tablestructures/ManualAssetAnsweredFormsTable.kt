/*
 * Describes a table of question and answer rows. Each row is tied to a tracking system id, an
 * asset system id, an asset number and a form code, all TEXT, under an integer id. Only creation
 * and a unique index on id are defined.
 */
package com.renbedor.android.tablestructures

object ManualAssetAnsweredFormsTable {
    const val TABLE_NAME = "manual_asset_answered_forms"
    const val COLUMN_ID = "id"
    const val COLUMN_TRACKING_SYSTEM_ID = "tracking_system_id"
    const val COLUMN_ASSET_SYSTEM_ID = "asset_system_id"
    const val COLUMN_ASSET_NUMBER = "asset_number"
    const val COLUMN_FORM_CODE = "form_code"
    const val COLUMN_QUESTION = "question"
    const val COLUMN_ANSWER = "answer"


    /**
     * Declaring id as INTEGER PRIMARY KEY makes it the SQLite rowid, so a row inserted without an
     * id gets a new integer id.
     */
    const val SQL_CREATE_TABLE =
        "CREATE TABLE IF NOT EXISTS $TABLE_NAME($COLUMN_ID INTEGER PRIMARY KEY," +
                "$COLUMN_TRACKING_SYSTEM_ID TEXT," +
                "$COLUMN_ASSET_SYSTEM_ID TEXT," +
                "$COLUMN_ASSET_NUMBER TEXT," +
                "$COLUMN_FORM_CODE TEXT," +
                "$COLUMN_QUESTION TEXT," +
                "$COLUMN_ANSWER TEXT)"

    const val CREATE_UNIQUE_INDEX =
        "CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ID)"
}
