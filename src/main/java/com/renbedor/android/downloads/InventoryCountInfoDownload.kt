/*
 * Downloads inventory count records from the sync server page by page and writes them into four
 * local tables within one database transaction. The constructor turns stored credentials and the
 * last sync time into request parameters and compiles one insert statement per table.
 * onDownloadOrUploadComplete parses each JSON page and passes the inventory_count_info array to
 * parseInfoData, which passes the nested item, manufactured-date and expiration arrays to their
 * own parsers. The transaction opens on page 1, stays open while further pages are requested, and
 * is committed after the last page; an error flag, a null stream or an exception discards
 * everything written.
 */
package com.renbedor.android.downloads

import android.content.Context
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

class InventoryCountInfoDownload(context: Context) : SyncDownload() {

    /**
     * JSON keys read from the response; the first five are top-level fields matched in
     * onDownloadOrUploadComplete, and the last three name nested arrays inside each info object.
     */
    private val mHasError = "has_error"
    private val mTotalPage = "total_page"
    private val mTotalData = "total_data_count"
    private val mMessage = "message"
    private val mCurrentServerDate = "current_server_date"
    private val mInventoryCountInfo = "inventory_count_info"
    private val mInventoryCountItem = "inventory_count_item"
    private val mInventoryCountProductManufactured = "product_date_manufactured"
    private val mInventoryCountProductExpirations = "product_date_expirations"

    /**
     * The statements are compiled once in init and reused for every row: each parser clears the
     * bindings, binds whatever keys arrive, then executes, so a column whose key is missing or
     * null is written as NULL.
     */
    private lateinit var mContext : Context
    private lateinit var mDatabase : SQLiteDatabase
    private lateinit var mInsertStatementInfo : SQLiteStatement
    private lateinit var mInsertStatementItem : SQLiteStatement
    private lateinit var mInsertProductManufactured : SQLiteStatement
    private lateinit var mInsertProductExpirations : SQLiteStatement

    /**
     * Set after the first info row so the server date is passed to setSyncDate once per instance,
     * not once per row or page.
     */
    private var updatedLastSyncDateTime : Boolean = false
    /**
     * Page being processed, starting at 1; only page 1 opens the transaction.
     */
    private var mCurrentPage : Int = 1
    /**
     * Taken from total_page; if the response omits it, it stays 0 and the first page is treated as
     * the last.
     */
    private var mPageCount : Int = 0
    private var mTotalDataCount : Int = 0
    /**
     * Info rows written so far across all pages, reported against mTotalDataCount in the progress
     * broadcasts.
     */
    private var mDataCount : Int = 0
    /**
     * When true, parseItemData also deletes matching rows that belong to other count records
     * before inserting.
     */
    private var inventoryCountUpdateSetting : Boolean = false

    private var mLastSyncDateTime : String? = null

    init {
        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val db = RenbedorDatabase.getInstance(context)
        mDatabase = db.writableDatabase
        mContext = context
        inventoryCountUpdateSetting = GeneralSettingsTable.getSettings(context, "inventory_count_update_setting", false)

        // The stored last sync time serves both as the initial sync date and as the
        // last_download_date_time request parameter.
        val lastSyncTime = getLastSyncTime(mContext)
        this.setSyncDate(lastSyncTime)

        // Credentials are stored encrypted in shared preferences and decrypted here before being
        // sent as request parameters.
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", "")))
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", "")))
        setParam("company_id", sharedPreferences.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncTime)

        // Placeholder order is the column order: unique_id is 1, uploaded is 11 and visit_id is
        // 12, and the bind indexes in parseInfoData must stay in step with it.
        mInsertStatementInfo = mDatabase.compileStatement("INSERT OR REPLACE INTO inventory_count_informations" +
                "(unique_id,account_name,account_code,branch_name,branch_code," +
                "user_name,user_fname,user_lname,company_id,date_created,uploaded,visit_id)" +
                " VALUES (?,?,?,?,?,?,?,?,?,?,?,?)")

        // Eighteen placeholders in column order; parseItemData binds by these indexes, for example
        // stock_weight at 12 and branch_code at 16.
        mInsertStatementItem = mDatabase.compileStatement("INSERT OR REPLACE INTO inventory_count_items" +
                "(inventory_location,inventory_count_info_unique_id,product_name,product_item_code,uom,price_with_tax," +
                "price_without_tax,beginning_inventory,transfer_in,transfer_out,stock_availability,stock_weight,company_id," +
                "selected_date,account_code,branch_code,suggested_order,offtake) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")

        mInsertProductManufactured = mDatabase.compileStatement("INSERT OR REPLACE INTO product_date_manufactured" +
                "(inventory_count_info_unique_id,product_name,item_code,uom,manufactured_date,selected_date,quantity," +
                "company_id) VALUES (?,?,?,?,?,?,?,?)")

        mInsertProductExpirations = mDatabase.compileStatement("INSERT OR REPLACE INTO product_date_expirations" +
                "(inventory_count_info_unique_id,product_name,item_code,uom,expiration_date,selected_date,quantity," +
                "company_id) VALUES (?,?,?,?,?,?,?,?)")
    }

    override fun getUrl(): String {
        return "https://api.sync-host.example/api/DownloadInventoryCountInfo/download_old"
    }

    override fun getName(): String {
        return SyncDataType.INVENTORY_COUNT_INFORMATION_DOWNLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        // With no stream, an open transaction is ended without being marked successful, which
        // discards earlier pages, and false ends the download.
        if (stream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            return false
        }

        // Only the first page opens the transaction, so rows from every page are committed or
        // discarded together.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction()
        }

        try {
            val reader = JsonReader(InputStreamReader(stream, "UTF-8"))
            reader.beginObject()

            var hasError = false
            var message = ""
            // Keys may come in any order, but current_server_date must come before
            // inventory_count_info for parseInfoData to pass a server date rather than null to
            // setSyncDate.
            while (reader.hasNext()) {
                val name = reader.nextName()
                // Null values are skipped so their fields keep their defaults instead of making
                // the typed next calls throw.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when {
                    (name == mHasError) -> hasError = reader.nextBoolean()
                    (name == mTotalPage) -> mPageCount = reader.nextInt()
                    (name == mTotalData) -> mTotalDataCount = reader.nextInt()
                    (name == mMessage) -> message = reader.nextString()
                    (name == mCurrentServerDate) -> mLastSyncDateTime = reader.nextString()
                    (name == mInventoryCountInfo) -> parseInfoData(reader)
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
            reader.close()
            stream.close()

            // The server's error flag discards the whole download, including earlier pages, and
            // its message becomes the sync message.
            if (hasError) {
                setMessage(message)
                mDatabase.endTransaction()
                return false
            }

            val result: Boolean
            // The post-increment compares the page just parsed and then advances. With total_page
            // 3, page 1 requests ?page=2, page 2 requests ?page=3, and page 3 fails 3 < 3 and
            // commits. The transaction stays open while a later page is requested, and that
            // request's result is returned.
            if (mCurrentPage++ < mPageCount) {
                result = startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage)
            } else {
                result = true
                mDatabase.setTransactionSuccessful()
                mDatabase.endTransaction()
            }
            return result
        } catch (e: Exception) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            setMessage(e.message)
            e.printStackTrace()
        }
        return false
    }

    /**
     * Each object becomes one row in inventory_count_informations. Its nested arrays are written
     * by the other parsers while the object is still being read, so child rows are inserted before
     * their parent row.
     */
    @Throws(IOException::class)
    private fun parseInfoData(reader: JsonReader) {
        reader.beginArray()

        while (reader.hasNext()) {
            // Runs on the first row only: mLastSyncDateTime holds current_server_date if that key
            // came before this array, otherwise null.
            if (!updatedLastSyncDateTime) {
                this.setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()
            mInsertStatementInfo.clearBindings()
            // Stays empty when unique_id is missing, and the delete below then targets rows with
            // an empty unique_id.
            var rowId = ""
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (name) {
                    "unique_id" -> {
                        rowId = reader.nextString()
                        mInsertStatementInfo.bindString(1, rowId)
                        // uploaded is bound to 1 only together with unique_id; without that key
                        // the column stays NULL.
                        mInsertStatementInfo.bindLong(11, 1)
                    }
                    "account_name" -> mInsertStatementInfo.bindString(2, reader.nextString())
                    "account_code" -> mInsertStatementInfo.bindString(3, reader.nextString())
                    "branch_name" -> mInsertStatementInfo.bindString(4, reader.nextString())
                    "branch_code" -> mInsertStatementInfo.bindString(5, reader.nextString())
                    "user_name" -> mInsertStatementInfo.bindString(6, reader.nextString())
                    "user_fname" -> mInsertStatementInfo.bindString(7, reader.nextString())
                    "user_lname" -> mInsertStatementInfo.bindString(8, reader.nextString())
                    "company_id" -> mInsertStatementInfo.bindString(9, reader.nextString())
                    "date_created" -> mInsertStatementInfo.bindString(10, DateTimeUtils.removedTDateTime(reader.nextString()))
                    mInventoryCountItem -> parseItemData(reader)
                    mInventoryCountProductManufactured -> parseManufactured(reader)
                    mInventoryCountProductExpirations -> parseExpirations(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            // The existing row with this unique_id is deleted explicitly before the INSERT OR
            // REPLACE runs.
            mDatabase.delete("inventory_count_informations", "unique_id = ? ", arrayOf(rowId))

            mInsertStatementInfo.execute()

            // Only info rows are counted, so with total_data_count 250 the broadcasts go from
            // 1/250 to 250/250 across all pages.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Inventory Count Information")
        }

        reader.endArray()
    }

    /**
     * The key fields are kept in locals because the deletes after the object ends need them again.
     */
    @Throws(IOException::class)
    private fun parseItemData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginObject()
            mInsertStatementItem.clearBindings()
            // The defaults are empty strings, so a missing key makes the matching delete compare
            // against an empty value.
            var infoUniqueId = ""
            var inventoryLocation = ""
            var item_code = ""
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
                        infoUniqueId = reader.nextString()
                        mInsertStatementItem.bindString(2, infoUniqueId)
                    }
                    "product_name" -> mInsertStatementItem.bindString(3, reader.nextString())
                    "product_item_code" -> {
                        item_code = reader.nextString()
                        mInsertStatementItem.bindString(4, item_code)
                    }
                    "uom" -> {
                        uom = reader.nextString()
                        mInsertStatementItem.bindString(5, uom)
                    }
                    "price_with_tax" -> mInsertStatementItem.bindDouble(6, reader.nextDouble())
                    "price_without_tax" -> mInsertStatementItem.bindDouble(7, reader.nextDouble())
                    "beginning_inventory" -> mInsertStatementItem.bindLong(8, reader.nextLong())
                    "transfer_in" -> mInsertStatementItem.bindLong(9, reader.nextLong())
                    "transfer_out" -> mInsertStatementItem.bindLong(10, reader.nextLong())
                    "stock_availability" -> mInsertStatementItem.bindLong(11, reader.nextLong())
                    "stock_weight" -> mInsertStatementItem.bindLong(12, reader.nextLong())
                    "company_id" -> mInsertStatementItem.bindString(13, reader.nextString())
                    "selected_date" -> {
                        // The converted date is bound and also kept for the delete below, so the
                        // match compares against the same form that is stored.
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
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            // Removes any earlier row for the same count record, item code and unit before
            // inserting.
            mDatabase.delete("inventory_count_items", "inventory_count_info_unique_id  = ? AND product_item_code = ? AND uom = ? ",
                    arrayOf(infoUniqueId, item_code, uom))
            // With the setting on, a second delete clears rows for the same location, item, unit,
            // date, account and branch even when they belong to another count record. For example,
            // an item counted under two records for the same day and branch keeps only the row
            // downloaded last.
            if (inventoryCountUpdateSetting) {
                mDatabase.delete("inventory_count_items", "inventory_location  = ? AND product_item_code  = ? AND uom = ? AND selected_date = ? AND account_code = ? AND branch_code = ? ",
                        arrayOf(inventoryLocation, item_code, uom, selectedDate, accountCode, branchCode))
            }

            mInsertStatementItem.execute()
        }
        reader.endArray()
    }

    /**
     * Writes each product_date_manufactured entry as one row. Unlike the info and item parsers, no
     * explicit delete comes before the INSERT OR REPLACE, and the dates are stored exactly as
     * received.
     */
    @Throws(IOException::class)
    private fun parseManufactured(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginObject()
            mInsertProductManufactured.clearBindings()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (name) {
                    "inventory_count_info_unique_id" -> mInsertProductManufactured.bindString(1, reader.nextString())
                    "product_name" -> mInsertProductManufactured.bindString(2, reader.nextString())
                    "item_code" -> mInsertProductManufactured.bindString(3, reader.nextString())
                    "uom" -> mInsertProductManufactured.bindString(4, reader.nextString())
                    "manufactured_date" -> mInsertProductManufactured.bindString(5, reader.nextString())
                    "selected_date" -> mInsertProductManufactured.bindString(6, reader.nextString())
                    "quantity" -> mInsertProductManufactured.bindDouble(7, reader.nextDouble())
                    "company_id" -> mInsertProductManufactured.bindString(8, reader.nextString())
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            mInsertProductManufactured.execute()
        }
        reader.endArray()
    }

    /**
     * Follows the pattern of parseManufactured for expiration entries, with expiration_date at
     * index 5.
     */
    @Throws(IOException::class)
    private fun parseExpirations(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginObject()
            mInsertProductExpirations.clearBindings()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (name) {
                    "inventory_count_info_unique_id" -> mInsertProductExpirations.bindString(1, reader.nextString())
                    "product_name" -> mInsertProductExpirations.bindString(2, reader.nextString())
                    "item_code" -> mInsertProductExpirations.bindString(3, reader.nextString())
                    "uom" -> mInsertProductExpirations.bindString(4, reader.nextString())
                    "expiration_date" -> mInsertProductExpirations.bindString(5, reader.nextString())
                    "selected_date" -> mInsertProductExpirations.bindString(6, reader.nextString())
                    "quantity" -> mInsertProductExpirations.bindDouble(7, reader.nextDouble())
                    "company_id" -> mInsertProductExpirations.bindString(8, reader.nextString())
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            mInsertProductExpirations.execute()
        }
        reader.endArray()
    }
}
