/*
 * Holds the shared string keys, column names, callback and filter types, and input modes that the
 * asset tracker screens use for table headers, intents and database lookups.
 */
package com.renbedor.android.asset_tracker

object AssetConstant {

    const val TABLE_HEADER_ASSET_NUMBER = "ASSET\nNUMBER"
    const val TABLE_HEADER_ASSET_NAME = "ASSET NAME"
    /**
     * The status column is stored under the name "answer".
     */
    const val COLUMN_STATUS = "answer"
    const val CALLBACK_TYPE_VIEW_HISTORY = "view_history"
    const val CALLBACK_TYPE_TRACK_ASSET = "track_asset"

    const val TYPE_IMAGE_BEFORE = "before"
    const val TYPE_IMAGE_AFTER = "after"

    const val COLUMN_ASSET_NUMBER = "asset_number"
    const val COLUMN_ASSET_NAME = "asset_name"

    const val KEY_MANUAL_ASSET_SYSTEM_ID = "asset_system_id"
    const val KEY_MANUAL_ASSET_NAME = "asset_name"
    const val KEY_MANUAL_ASSET_NUMBER = "asset_number"
    const val KEY_ASSET = "asset"
    /**
     * Has the same value as KEY_MANUAL_ASSET_NUMBER and COLUMN_ASSET_NUMBER, so all three address
     * the same key.
     */
    const val KEY_ASSET_NUMBER = "asset_number"
    const val KEY_ASSET_AT_THE_OUTLET = "asset_at_the_outlet"
    const val KEY_NFC_USED = "used_nfc"
    const val KEY_ASSET_NON_NFC_REASON = "non_nfc_reason"

    const val FILTER_TYPE_ONLINE = "online"
    const val FILTER_TYPE_IN_APP = "in_app"

    const val INPUT_TYPE_NEW = 1
    const val INPUT_TYPE_UPDATE = 2

    /**
     * These are the columns matched when searching assets: number, name and status.
     */
    val SEARCH_PARAM = arrayOf(COLUMN_ASSET_NUMBER, COLUMN_ASSET_NAME, COLUMN_STATUS)

}
