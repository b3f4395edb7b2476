package com.renbedor.android.debug

/**
 * Fixed labels for the debug screen: data types, button texts, sync status headings and download
 * function names, kept in one place so every screen that uses them shows identical text.
 */
object DebugConstants {

    const val TYPE_GENERAL_DATA = "general data"
    const val TYPE_ACCOUNTS_BRANCHES = "accounts and branches data"
    const val TYPE_PRODUCTS_DATA = "products data"
    const val TYPE_DISCOUNTS = "discounts"

    const val TEXT_SYNCING = "SYNCING"
    const val TEXT_RESYNC_FAILED_SYNC = "RESYNC FAILED SYNC"
    const val TEXT_RESET_DATA = "RESET DATA"

    const val SYNC_STATUS_SUCCESS = "SUCCESSFUL SYNC"
    const val SYNC_STATUS_FAILED = "FAILED SYNCS"

    const val FUNCTION_ALL = "ALL DOWNLOADS"
    const val FUNCTION_GENERAL_DATA = "SETTINGS DATA"
    const val FUNCTION_LOGIN_TO_VISIT = "LOGIN TO VISIT"

}
