/*
 * Describes asset_tracking_reports, where each row holds an asset's details together with the
 * visit, account, branch, latitude and longitude, transaction date and an upload flag. Only the
 * table and index statements are defined here, so inserts are built elsewhere from the column
 * constants. Create the table first, because the index statement names it.
 */
package com.renbedor.android.tablestructures

object AssetTrackingReportTable
{
    const val TABLE_NAME = "asset_tracking_reports"

    // Declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns a new value when an
    // insert gives it null.
    const val COLUMN_ID  = "id"

    const val COLUMN_SYSTEM_GENERATED_ID  =  "system_generated_id"
    const val COLUMN_ASSET_NUMBER  =  "asset_number"
    const val COLUMN_ASSET_NAME  =  "asset_name"
    const val COLUMN_ASSET_GROUP  =  "asset_group"
    const val COLUMN_DATE_ACQUIRED  =  "date_acquired"
    const val COLUMN_DATE_COMMISSION  =  "date_commission"
    // Apart from id, this and uploaded are the only INTEGER columns. All the others, latitude and
    // longitude included, are TEXT.
    const val COLUMN_USED_NFC  =  "used_nfc"
    const val COLUMN_NON_NFC_REASON  =  "non_nfc_reason"
    const val COLUMN_VISIT_NUMBER  =  "visit_number"
    const val COLUMN_ACCOUNT_CODE  =  "account_code"
    const val COLUMN_ACCOUNT_NAME  =  "account_name"
    const val COLUMN_BRANCH_CODE  =  "branch_code"
    const val COLUMN_BRANCH_NAME  =  "branch_name"
    const val COLUMN_BRANCH_ADDRESS  =  "branch_address"
    const val COLUMN_LATITUDE  =  "latitude"
    const val COLUMN_LONGITUDE  =  "longitude"
    const val COLUMN_TRANSACTION_DATE  =  "transaction_date"
    const val COLUMN_ASSET_AT_THE_OUTLET  =  "asset_at_the_outlet"
    // Defaults to 0 when an insert leaves it out, so every new row starts at 0 until a caller
    // writes another value.
    const val COLUMN_UPLOADED  =  "uploaded"

    const val CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX IF NOT EXISTS ${AssetTrackingReportTable.TABLE_NAME}_INDEX " +
            "ON ${AssetTrackingReportTable.TABLE_NAME}(${AssetTrackingReportTable.COLUMN_ID})"

    const val SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ${TABLE_NAME}" +
            "(${COLUMN_ID} INTEGER PRIMARY KEY," +
            "${COLUMN_SYSTEM_GENERATED_ID} TEXT," +
            "${COLUMN_ASSET_NUMBER} TEXT," +
            "${COLUMN_ASSET_NAME} TEXT," +
            "${COLUMN_ASSET_GROUP} TEXT," +
            "${COLUMN_DATE_ACQUIRED} TEXT," +
            "${COLUMN_DATE_COMMISSION} TEXT," +
            "${COLUMN_USED_NFC} INTEGER," +
            "${COLUMN_NON_NFC_REASON} TEXT," +
            "${COLUMN_VISIT_NUMBER} TEXT," +
            "${COLUMN_ACCOUNT_CODE} TEXT," +
            "${COLUMN_ACCOUNT_NAME} TEXT," +
            "${COLUMN_BRANCH_CODE} TEXT," +
            "${COLUMN_BRANCH_NAME} TEXT," +
            "${COLUMN_BRANCH_ADDRESS} TEXT," +
            "${COLUMN_LATITUDE} TEXT," +
            "${COLUMN_LONGITUDE} TEXT," +
            "${COLUMN_TRANSACTION_DATE} TEXT," +
            "${COLUMN_ASSET_AT_THE_OUTLET} TEXT," +
            "${COLUMN_UPLOADED} INTEGER DEFAULT 0)"
}
