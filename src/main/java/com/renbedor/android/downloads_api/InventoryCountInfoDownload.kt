/*
 * Downloads inventory count records page by page from a sync endpoint and writes them into four
 * local SQLite tables: count headers, count items, manufacture dates and expiration dates. The
 * constructor sets the request parameters, compiles one reusable INSERT OR REPLACE statement per
 * table and reads any saved resume state from shared preferences. onDownloadOrUploadComplete
 * parses each page inside one database transaction, and parseInfoData handles each header record,
 * passing its nested objects to the item, manufactured and expiration parsers. After each
 * committed page the page number and record count are saved so a later run can resume, and those
 * keys are removed once the last page is stored.
 */
package com.renbedor.android.downloads_api

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import android.util.JsonToken

import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.SyncDownload

import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * One instance carries a whole download run: mCurrentPage, mDataCount and the sync date move
 * forward across pages because onDownloadOrUploadComplete calls startDownloadOrUpload with a URL
 * built from the advanced page number.
 */
class InventoryCountInfoDownload(context: Context) : SyncDownload() {
    /**
     * Limits the restart from page one to once per instance; resetResumeStateForFreshDownload sets
     * it and nothing clears it.
     */
    private var hasRetriedFromPageOne = false
    /**
     * Page total taken from total_page in each response; while it stays 0 no further page is
     * requested.
     */
    private var mPageCount = 0
    /**
     * Record total from total_data_count; it is the denominator of progress updates and forces a
     * last update when mDataCount reaches it.
     */
    private var mTotalDataCount = 0
    private val mHasError: String = "has_error"
    private val mTotalPage: String = "total_page"
    private val mTotalData: String = "total_data_count"
    private val mMessage: String = "message"
    private val mCurrentServerDate: String = "current_server_date"
    private val mInventoryCountInfo: String = "inventory_count_info"
    private val mInventoryCountItem: String = "AppInventoryCountEmsItems"
    private val mInventoryCountProductManufactured: String = "AppProductDateManufactureds"
    private val mInventoryCountProductExpirations: String = "AppProductDateExpirations"
    /**
     * The starting value of 1 is replaced in init by the saved last page plus one.
     */
    private var mCurrentPage = 1
    /**
     * Holds the encrypted credentials, the company id and the resume keys for this download.
     */
    private val prefs: SharedPreferences
    private val lastPageKey: String
    private val lastDataCountKey: String
    private val lastSyncDateKey: String
    private var mDatabase: SQLiteDatabase
    private var mContext: Context?
    private var inventoryCountUpdateSetting: Boolean
    private var mInsertStatementInfo: SQLiteStatement
    private var mInsertStatementItem: SQLiteStatement
    private var mInsertProductManufactured: SQLiteStatement
    private var mInsertProductExpirations: SQLiteStatement
    /**
     * Running count of header records stored, saved after every committed page so progress carries
     * over to a resumed run.
     */
    private var mDataCount = 0
    /**
     * Server date from current_server_date, or the saved date when resuming; parseInfoData passes
     * it to setSyncDate.
     */
    private var mLastSyncDateTime: String? = null
    /**
     * Once true, the sync date is fixed for the run: later current_server_date values are skipped
     * and parseInfoData stops saving the date.
     */
    private var updatedLastSyncDateTime = false

    init {
        prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        // Keys are prefixed with getName(), so this download keeps resume state separate from
        // other sync types sharing the same preferences file.
        lastPageKey = "${name}_LAST_SUCCESSFUL_PAGE"
        lastDataCountKey = "${name}_LAST_SUCCESSFUL_DATA_COUNT"
        lastSyncDateKey = "${name}_LAST_SYNC_DATETIME"
        mDatabase = RenbedorDatabase.getInstance(context).writableDatabase
        mContext = context
        inventoryCountUpdateSetting = GeneralSettingsTable.getSettings(context, "inventory_count_update_setting", false)

        // The same value goes to setSyncDate and to the last_download_date_time request parameter.
        val lastSyncTime = getLastSyncTime(mContext)
        setSyncDate(lastSyncTime)

        // Stored username and password go through AesHelper.decrypt before being sent as
        // parameters.
        setParam("username",AesHelper.decrypt(prefs.getString("username","")))
        setParam("password", AesHelper.decrypt(prefs.getString("password","")))
        setParam("company_id", prefs.getString("company_id",""))
        setParam("last_download_date_time", lastSyncTime)
        // Compiled once and reused for every header row; bind indexes follow the column list, so
        // uploaded is index 11 and visit_id is 12.
        mInsertStatementInfo = mDatabase.compileStatement(
                "INSERT OR REPLACE INTO inventory_count_informations(" +
                        "unique_id," +
                        "account_name," +
                        "account_code," +
                        "branch_name," +
                        "branch_code," +
                        "user_name," +
                        "user_fname," +
                        "user_lname," +
                        "company_id," +
                        "date_created," +
                        "uploaded," +
                        "visit_id) " +
                        "VALUES (?,?,?,?,?,?,?,?,?,?,?,?)")
        // Eighteen placeholders in column order, from inventory_location at index 1 to offtake at
        // index 18.
        mInsertStatementItem = mDatabase.compileStatement(
                "INSERT OR REPLACE INTO inventory_count_items(" +
                        "inventory_location," +
                        "inventory_count_info_unique_id," +
                        "product_name," +
                        "product_item_code," +
                        "uom," +
                        "price_with_tax," +
                        "price_without_tax," +
                        "beginning_inventory," +
                        "transfer_in," +
                        "transfer_out," +
                        "stock_availability," +
                        "stock_weight," +
                        "company_id," +
                        "selected_date," +
                        "account_code," +
                        "branch_code," +
                        "suggested_order," +
                        "offtake) " +
                        "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
        // Eight placeholders: parent unique id, product name, item code, uom, manufactured date,
        // selected date, quantity, company id.
        mInsertProductManufactured = mDatabase.compileStatement(
                "INSERT OR REPLACE INTO product_date_manufactured(" +
                        "inventory_count_info_unique_id," +
                        "product_name," +
                        "item_code," +
                        "uom," +
                        "manufactured_date," +
                        "selected_date," +
                        "quantity," +
                        "company_id) " +
                        "VALUES (?,?,?,?,?,?,?,?)")
        // Same layout as the manufactured statement, with expiration_date at index 5.
        mInsertProductExpirations = mDatabase.compileStatement(
                "INSERT OR REPLACE INTO product_date_expirations(" +
                        "inventory_count_info_unique_id," +
                        "product_name," +
                        "item_code," +
                        "uom," +
                        "expiration_date," +
                        "selected_date," +
                        "quantity," +
                        "company_id) " +
                        "VALUES (?,?,?,?,?,?,?,?)")
        // Resume after the last page that was stored successfully
        mCurrentPage = prefs.getInt(lastPageKey, 0) + 1
        // Example: a saved last page of 3 makes the request start at page 4; with nothing saved
        // getInt gives 0 and the request starts at page 1.
        mDataCount = prefs.getInt(lastDataCountKey, 0)
        // A positive saved count means an earlier run committed at least one page, so that run's
        // saved server date is reused.
        if (mDataCount > 0) {
            // Falls back to getLastSyncTime when no date was saved.
            mLastSyncDateTime = prefs.getString(lastSyncDateKey, getLastSyncTime(mContext))
            setSyncDate(mLastSyncDateTime)
            // Keeps current_server_date from later pages from replacing the date of the
            // interrupted run.
            updatedLastSyncDateTime = true
        }
    }

    override fun getUrl(): String {
        // The page comes from mCurrentPage, so raising it before calling
        // startDownloadOrUpload(url) targets the next page.
        return "https://api.sync-service.example/api/DownloadInventoryCountInfo/download_v2?page=$mCurrentPage"
    }

    override fun getName(): String {
        // This value also prefixes the preference keys built in init.
        return SyncDataType.INVENTORY_COUNT_INFORMATION_DOWNLOAD.toString()
    }

    /**
     * A null stream means no response body; otherwise the page is parsed, committed, recorded and
     * the next page requested, and the return value reports success of the whole remaining chain.
     */
    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        if (stream == null) {
            // Only one restart, only past page one, and only when not cancelled.
            if (shouldRestartFromFirstPage()) {
                // Must run before startDownloadOrUpload(url), because url reads mCurrentPage and
                // has to say page=1.
                resetResumeStateForFreshDownload()
                try {
                    return startDownloadOrUpload(url)
                } catch (e: java.lang.Exception) {
                    setMessage(e.message)
                }
            }
            return false
        }
        try {
            // One transaction covers every row of this page, so a page is stored completely or not
            // at all.
            mDatabase.beginTransaction()
            val reader = JsonReader(InputStreamReader(stream, "UTF-8"))
            reader.beginObject()
            // This local hasError is separate from the inherited hasError read by
            // shouldRestartFromFirstPage.
            var errorMessage: String? = ""
            var hasError = false
            while (reader.hasNext()) {
                val name = reader.nextName()
                // Null values are skipped first because JsonReader's nextString, nextInt and
                // nextBoolean throw on a NULL token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                if (name == mHasError) {
                    hasError = reader.nextBoolean()
                } else if (name == mTotalPage) {
                    mPageCount = reader.nextInt()
                } else if (name == mTotalData) {
                    mTotalDataCount = reader.nextInt()
                } else if (name == mMessage) {
                    errorMessage = reader.nextString()
                } else if (name == mCurrentServerDate) {
                    // The date is taken only when it is not already fixed by a resume or an
                    // earlier page.
                    if (!updatedLastSyncDateTime) {
                        mLastSyncDateTime = reader.nextString()
                    } else {
                        reader.skipValue()
                    }
                } else if (name == mInventoryCountInfo) {
                    // parseInfoData fixes the sync date with whatever mLastSyncDateTime holds at
                    // that moment, so current_server_date must come before inventory_count_info in
                    // the object to be used.
                    parseInfoData(reader)
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()
            reader.close()
            stream.close()
            // Ending the transaction without setTransactionSuccessful rolls back every row of this
            // page.
            if (hasError) {
                setMessage(errorMessage)
                mDatabase.endTransaction()
                return false
            }
            mDatabase.setTransactionSuccessful()
            mDatabase.endTransaction()
            // Resume state is written only after the commit, so an interruption before this point
            // repeats the whole page.
            val successfulState = prefs.edit()
            successfulState.putInt(lastPageKey, mCurrentPage)
            successfulState.putInt(lastDataCountKey, mDataCount)
            successfulState.apply()
            // Checked after saving, so a cancelled run resumes after the page it just committed.
            if (isCancelled) {
                return false
            }
            // Post-increment compares the page just stored and then advances. Example: on page 2
            // of 3, 2 < 3, mCurrentPage becomes 3 and page 3 is requested; on page 3 of 3, 3 < 3
            // is false and the resume keys are cleared.
            if (mCurrentPage++ < mPageCount) {
                // The result of the next page becomes this page's result, so a failure on any
                // later page returns false here.
                return startDownloadOrUpload(url)
            } else {
                // With every page stored, the resume keys are removed so the next run starts at
                // page 1 with the sync date from getLastSyncTime.
                val completedState = prefs.edit()
                completedState.remove(lastPageKey)
                completedState.remove(lastDataCountKey)
                completedState.remove(lastSyncDateKey)
                completedState.apply()
            }
            return true
        } catch (e: Exception) {
            // Rolls back this page; the resume keys still point at the last committed page.
            if (mDatabase.inTransaction()) mDatabase.endTransaction()
            setMessage(e.message)
            e.printStackTrace()
            return false
        }
    }

    private fun shouldRestartFromFirstPage(): Boolean {
        // This hasError is the inherited property, not the local in onDownloadOrUploadComplete;
        // mCurrentPage > 1 means a restart would request something different.
        return hasError &&
                !isCancelled &&
                !hasRetriedFromPageOne &&
                mCurrentPage > 1
    }

    private fun resetResumeStateForFreshDownload() {
        // Both memory and preferences are reset, so the URL, progress counts and sync date all
        // start over.
        hasRetriedFromPageOne = true
        mCurrentPage = 1
        mPageCount = 0
        mTotalDataCount = 0
        mDataCount = 0
        mLastSyncDateTime = null
        updatedLastSyncDateTime = false
        val freshState = prefs.edit()
        freshState.remove(lastPageKey)
        freshState.remove(lastDataCountKey)
        freshState.remove(lastSyncDateKey)
        freshState.apply()
        setCleanMessage("")
    }

    @Throws(IOException::class)
    private fun parseInfoData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            // The first record reached in the run fixes the sync date and saves it, so a resume
            // keeps the same date.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
                val successfulState = prefs.edit()
                successfulState.putString(lastSyncDateKey, mLastSyncDateTime)
                successfulState.apply()
            }
            reader.beginObject()
            // Clearing makes fields missing from this record bind as NULL instead of keeping the
            // previous record's values.
            mInsertStatementInfo.clearBindings()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                if (name == "unique_id") {
                    val unique_id = reader.nextString()
                    mInsertStatementInfo.bindString(1, unique_id)
                    // uploaded is set to 1 only when the record carries a unique_id.
                    mInsertStatementInfo.bindLong(11, 1)
                } else if (name == "account_name") {
                    mInsertStatementInfo.bindString(2, reader.nextString())
                } else if (name == "account_code") {
                    mInsertStatementInfo.bindString(3, reader.nextString())
                } else if (name == "branch_name") {
                    mInsertStatementInfo.bindString(4, reader.nextString())
                } else if (name == "branch_code") {
                    mInsertStatementInfo.bindString(5, reader.nextString())
                } else if (name == "user_name") {
                    mInsertStatementInfo.bindString(6, reader.nextString())
                } else if (name == "user_fname") {
                    mInsertStatementInfo.bindString(7, reader.nextString())
                } else if (name == "user_lname") {
                    mInsertStatementInfo.bindString(8, reader.nextString())
                } else if (name == "company_id") {
                    mInsertStatementInfo.bindString(9, reader.nextString())
                } else if (name == "date_created") {
                    // date_created passes through DateTimeUtils.removedTDateTime before binding.
                    mInsertStatementInfo.bindString(10, DateTimeUtils.removedTDateTime(reader.nextString()))
                } else if (name == "visit_id") {
                    mInsertStatementInfo.bindString(12, reader.nextString())
                } else if (name == mInventoryCountItem) {
                    // Child rows use their own statements and run before this header executes, so
                    // the header bindings gathered so far are untouched.
                    parseItemData(reader)
                } else if (name == mInventoryCountProductManufactured) {
                    parseManufactured(reader)
                } else if (name == mInventoryCountProductExpirations) {
                    parseExpirations(reader)
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()
            // Runs after the whole object, including its nested children, has been read.
            mInsertStatementInfo.execute()
            // Progress is sent every 100 records and at the total. Example: with 250 records,
            // updates go out at 100, 200 and 250.
            mDataCount++
            if (mDataCount % 100 != 0 && mDataCount != mTotalDataCount)
                continue
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading Inventory Count Information")
        }
        reader.endArray()
    }

    @Throws(IOException::class)
    private fun parseItemData(reader: JsonReader) {
        reader.beginObject()
        // Cleared so fields missing from this item bind as NULL.
        mInsertStatementItem.clearBindings()
        // These locals feed the delete below; fields that are missing or null leave their starting
        // values in the match.
        var inventoryLocation = ""
        var itemCode = ""
        var uom = ""
        var selectedDate = ""
        var accountCode = ""
        var branchCode = ""
        while (reader.hasNext()) {
            val name = reader.nextName()
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue()
                continue
            }
            when (name) {
                "inventory_location" -> {
                    inventoryLocation = reader.nextString()
                    mInsertStatementItem.bindString(1, inventoryLocation)
                }
                "inventory_count_info_unique_id" -> {
                    val inventory_count_info_unique_id = reader.nextString()
                    mInsertStatementItem.bindString(2, inventory_count_info_unique_id)
                }
                "product_name" -> {
                    mInsertStatementItem.bindString(3, reader.nextString())
                }
                Companion.PRODUCT_CODE -> {
                    itemCode = reader.nextString()
                    mInsertStatementItem.bindString(4, itemCode)
                }
                "uom" -> {
                    uom = reader.nextString()
                    mInsertStatementItem.bindString(5, uom)
                }
                "price_with_tax" -> {
                    mInsertStatementItem.bindDouble(6, reader.nextDouble())
                }
                "price_without_tax" -> {
                    mInsertStatementItem.bindDouble(7, reader.nextDouble())
                }
                "beginning_inventory" -> {
                    val beginning_inventory = reader.nextLong()
                    mInsertStatementItem.bindLong(8, beginning_inventory)
                }
                "transfer_in" -> {
                    mInsertStatementItem.bindLong(9, reader.nextLong())
                }
                "transfer_out" -> {
                    mInsertStatementItem.bindLong(10, reader.nextLong())
                }
                "stock_availability" -> {
                    mInsertStatementItem.bindLong(11, reader.nextLong())
                }
                "stock_weight" -> {
                    mInsertStatementItem.bindLong(12, reader.nextLong())
                }
                "company_id" -> {
                    mInsertStatementItem.bindString(13, reader.nextString())
                }
                "selected_date" -> {
                    // The converted date is both bound and used in the delete, so the delete
                    // matches rows stored the same way.
                    selectedDate = DateTimeUtils.removedTDateTimeGetYmd(reader.nextString())
                    mInsertStatementItem.bindString(14, selectedDate)
                }
                "account_code" -> {
                    accountCode = reader.nextString()
                    mInsertStatementItem.bindString(15, accountCode)
                }
                "branch_code" -> {
                    branchCode = reader.nextString()
                    mInsertStatementItem.bindString(16, branchCode)
                }
                "suggested_order" -> {
                    mInsertStatementItem.bindString(17, reader.nextString())
                }
                "offtake" -> {
                    mInsertStatementItem.bindString(18, reader.nextString())
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // The delete runs before the insert, so with the setting on, rows matching all six fields
        // are removed even when the REPLACE would not conflict with them.
        if (inventoryCountUpdateSetting) {
            mDatabase.delete("inventory_count_items", "inventory_location =? AND product_item_code =? AND uom =? AND selected_date =? AND account_code =? AND branch_code =? ", arrayOf(inventoryLocation, itemCode, uom, selectedDate, accountCode, branchCode))
        }
        mInsertStatementItem.execute()
    }

    @Throws(IOException::class)
    private fun parseManufactured(reader: JsonReader) {
        reader.beginObject()
        mInsertProductManufactured.clearBindings()
        var inventory_count_info_unique_id = ""
        while (reader.hasNext()) {
            val name: String = reader.nextName()
            // A null id marks an empty entry: skip the rest of it without inserting
            if (name == "id" && reader.peek() == JsonToken.NULL) {
                reader.skipValue()
                // Reads the remaining name/value pairs up to END_OBJECT, then endObject leaves the
                // reader after this object for parseInfoData.
                while (reader.peek() != JsonToken.END_OBJECT) {
                    reader.nextName()
                    reader.skipValue()
                }
                reader.endObject()
                return
            }
            // Nulls other than id are skipped and leave that column NULL.
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue()
                continue
            }
            when (name) {
                "inventory_count_info_unique_id" -> {
                    inventory_count_info_unique_id = reader.nextString()
                    mInsertProductManufactured.bindString(1, inventory_count_info_unique_id)
                }
                "product_name" -> {
                    mInsertProductManufactured.bindString(2, reader.nextString())
                }
                Companion.PRODUCT_CODE -> {
                    mInsertProductManufactured.bindString(3, reader.nextString())
                }
                "uom" -> {
                    mInsertProductManufactured.bindString(4, reader.nextString())
                }
                "manufactured_date" -> {
                    mInsertProductManufactured.bindString(5, reader.nextString())
                }
                "selected_date" -> {
                    mInsertProductManufactured.bindString(6, reader.nextString())
                }
                "quantity" -> {
                    mInsertProductManufactured.bindDouble(7, reader.nextDouble())
                }
                "company_id" -> {
                    mInsertProductManufactured.bindString(8, reader.nextString())
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // A row is inserted only when it carried a parent unique id.
        if (inventory_count_info_unique_id.isNotEmpty()) {
            mInsertProductManufactured.execute()
        }
    }

    @Throws(IOException::class)
    private fun parseExpirations(reader: JsonReader) {
        reader.beginObject()
        mInsertProductExpirations.clearBindings()
        // Declared nullable, but it only ever receives nextString results.
        var inventory_count_info_unique_id: String? = ""
        while (reader.hasNext()) {
            val name: String = reader.nextName()
            // A null id marks an empty entry: skip the rest of it without inserting
            if (name == "id" && reader.peek() == JsonToken.NULL) {
                reader.skipValue()
                while (reader.peek() != JsonToken.END_OBJECT) {
                    reader.nextName()
                    reader.skipValue()
                }
                reader.endObject()
                return
            }
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue()
                continue
            }
            when (name) {
                "inventory_count_info_unique_id" -> {
                    inventory_count_info_unique_id = reader.nextString()
                    mInsertProductExpirations.bindString(1, inventory_count_info_unique_id)
                }
                "product_name" -> {
                    mInsertProductExpirations.bindString(2, reader.nextString())
                }
                Companion.PRODUCT_CODE -> {
                    mInsertProductExpirations.bindString(3, reader.nextString())
                }
                "uom" -> {
                    mInsertProductExpirations.bindString(4, reader.nextString())
                }
                "expiration_date" -> {
                    mInsertProductExpirations.bindString(5, reader.nextString())
                }
                "selected_date" -> {
                    mInsertProductExpirations.bindString(6, reader.nextString())
                }
                "quantity" -> {
                    mInsertProductExpirations.bindDouble(7, reader.nextDouble())
                }
                "company_id" -> {
                    mInsertProductExpirations.bindString(8, reader.nextString())
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // As with manufactured dates, a row without a parent unique id is not inserted.
        if (inventory_count_info_unique_id?.isNotEmpty() == true) {
            mInsertProductExpirations.execute()
        }
    }

    companion object {
        /**
         * JSON key for the product code, read by all three child parsers and stored as
         * product_item_code or item_code.
         */
        const val PRODUCT_CODE: String = "product_code"
    }
}
