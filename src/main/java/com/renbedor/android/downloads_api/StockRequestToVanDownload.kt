/*
 * Downloads van stock transfer requests page by page into stock_request_to_van_temp, replacing
 * that table's contents as one snapshot. The constructor sets the request parameters, including
 * the stored warehouse_code, and compiles one reusable insert. onDownloadOrUploadComplete parses
 * each page, passes the data array to parseData, then fetches the next page or commits. A single
 * transaction opened on page 1 covers the clearing of the table and every page's rows, so an error
 * leaves the previous contents in place.
 */
package com.renbedor.android.downloads_api

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.R
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class StockRequestToVanDownload(private val context: Context) : SyncDownload() {
    companion object {
        const val current_server_date = "current_server_date"
        const val total_page = "total_page"
        const val total_data_count = "total_data_count"
        const val data = "data"
        const val warehouse_code = "warehouse_code"
        const val message = "message"
        const val has_error = "has_error"
        const val id = "id"
    }

    /**
     * These counters are instance fields, so each new download object starts from page 1 with zero
     * counts.
     */
    private var mTotalDataCount = 0
    private var mDataCount = 0
    private var mPageCount = 0
    private var mCurrentPage = 1
    private var mLastSyncDateTime: String? = null
    private val editor: SharedPreferences.Editor
    private val database: SQLiteDatabase
    private val stockRequestToVan: SQLiteStatement

    init {
        val pref: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        editor = pref.edit()
        database = RenbedorDatabase.getInstance(context).writableDatabase
        val syncTime: String = getLastSyncTime(context)
        setSyncDate(syncTime)
        setParam("username", AesHelper.decrypt(pref.getString("username", "")))
        setParam("password", AesHelper.decrypt(pref.getString("password", "")))
        setParam("company_id", pref.getString("company_id", ""))
        setParam("warehouse_code", pref.getString(warehouse_code, ""))
        setParam("last_download_date_time", syncTime)
        stockRequestToVan = database.compileStatement("" +
                "INSERT OR REPLACE INTO stock_request_to_van_temp(online_id,product_item_code,product_uom" +
                ",requested_value,supplied_value) " +
                "VALUES(?,?,?,?,?)")
    }

    override fun getUrl(): String {
        return "https://api.salesapp.example/api/DownloadTruckTransferRequest/download"
    }

    override fun getName(): String {
        return SyncDataType.STOCK_REQUEST_TO_VAN_DOWNLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        if (stream == null) {

            if (database.inTransaction()) {
                database.endTransaction()
            }
            return false
        }
        var returnValue = false
        // Page 1 opens the transaction and empties the temp table inside it, so the old rows
        // return if the download rolls back.
        if (mCurrentPage == 1) {
            database.beginTransaction()
            database.delete("stock_request_to_van_temp",null, null)
        }
        try {
            val reader = JsonReader(InputStreamReader(stream, "UTF-8"))
            reader.beginObject()
            var messageData = ""
            var hasErr = false
            while (reader.hasNext()) {
                val key = reader.nextName()
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                // Keys are handled in the order they arrive. Data rows are written as they are
                // parsed, even when the same response later reports an error.
                if (key == has_error) {
                    hasErr = reader.nextBoolean()
                } else if (key == total_page) {
                    mPageCount = reader.nextInt()
                } else if (key == total_data_count) {
                    mTotalDataCount = reader.nextInt()
                } else if (key == Companion.message) {
                    messageData = reader.nextString()
                } else if (key == current_server_date) {
                    mLastSyncDateTime = reader.nextString()
                } else if (key == data) {
                    parseData(reader)
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()
            reader.close()
            stream.close()
            // The response's message text becomes message. Ending without setTransactionSuccessful
            // rolls back the clear and the rows from every page.
            if (hasErr) {
                message = messageData
                database.endTransaction()
                return false
            }
            // The increment is postfix: on page 1 of 2, 1 < 2 requests page 2; on page 2, 2 < 2
            // fails and the download commits. The page counter only advances locally and is never
            // read from the response.
            returnValue = if (mCurrentPage++ < mPageCount) {
                startDownloadOrUpload(url + "?page=" + mCurrentPage)
            } else {
                // The stock_request_to_van preference is set only when the server reported at
                // least one row; nothing here clears it.
                if(mTotalDataCount > 0) {
                    editor.putBoolean("stock_request_to_van", true).apply()
                }
                // The sync date moves to current_server_date only after every page has been
                // stored, just before the commit.
                setSyncDate(mLastSyncDateTime)
                database.setTransactionSuccessful()
                database.endTransaction()
                true
            }
        } catch (e: Exception) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            message = e.message
            e.printStackTrace()
        }
        return returnValue
    }

    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginObject()
            // Bindings are cleared before each row, so any column the row omits is inserted as
            // NULL.
            stockRequestToVan.clearBindings()
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "id" -> stockRequestToVan.bindLong(1, reader.nextInt().toLong())
                    "product_item_code" -> stockRequestToVan.bindString(2, reader.nextString())
                    "product_uom" -> stockRequestToVan.bindString(3, reader.nextString())
                    "requested_value" -> stockRequestToVan.bindLong(4, reader.nextInt().toLong())
                    "supplied_value" -> stockRequestToVan.bindLong(5, reader.nextInt().toLong())
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            stockRequestToVan.execute()
            // The progress text is main_sync_msg_download formatted with this download's name.
            // mDataCount keeps counting across pages.
            val progressUpdate: String = context.getString(R.string.main_sync_msg_download)
            sendProgressUpdateBroadcast(
                context, ++mDataCount, mTotalDataCount,
                String.format(progressUpdate, name)
            )
        }
        reader.endArray()
    }
}
