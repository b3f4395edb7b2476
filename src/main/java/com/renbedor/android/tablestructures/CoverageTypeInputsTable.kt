/*
 * Defines the SQLite table of coverage entries tied to a system id and a visit id, with a
 * timestamp, an upload date and an upload status. It also gives create and index SQL keyed on
 * online_id.
 */
package com.renbedor.android.tablestructures

object CoverageTypeInputsTable {
    const val TABLE_NAME="coverage_type_inputs"
    const val COLUMN_ONLINE_ID="online_id"
    const val COLUMN_SYSTEM_ID="system_id"
    const val COLUMN_VISIT_ID="visit_id"
    const val COLUMN_COVERAGE="coverage"
    const val COLUMN_TIMESTAMP="timestamp"
    const val COLUMN_DATE_UPLOADED="date_uploaded"
    const val COLUMN_UPLOAD_STATUS="upload_status"

    /**
     * upload_status starts at 0 for any insert that leaves it out. timestamp and date_uploaded are
     * plain TEXT, so any ordering by them follows the text format written.
     */
    const val SQL_CREATE_TABLE="CREATE TABLE IF NOT EXISTS $TABLE_NAME($COLUMN_ONLINE_ID INTEGER PRIMARY KEY," +
        "$COLUMN_SYSTEM_ID TEXT," +
        "$COLUMN_VISIT_ID TEXT," +
        "$COLUMN_COVERAGE TEXT," +
        "$COLUMN_TIMESTAMP TEXT," +
            "$COLUMN_DATE_UPLOADED TEXT," +
            "$COLUMN_UPLOAD_STATUS INTEGER DEFAULT 0 )"

    const val CREATE_UNIQUE_INDEX="CREATE UNIQUE INDEX IF NOT EXISTS ${TABLE_NAME}_INDEX ON $TABLE_NAME($COLUMN_ONLINE_ID)"
}
