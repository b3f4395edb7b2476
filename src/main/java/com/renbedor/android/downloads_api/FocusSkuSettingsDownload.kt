/*
 * Downloads focus SKU settings page by page from the sync endpoint and mirrors them into the local
 * focus_sku_settings table. The constructor resets the paging state held in the companion, loads
 * credentials from preferences and compiles one insert-or-replace statement.
 * onDownloadOrUploadComplete parses each page, hands the data array to parseData, and calls
 * startDownloadOrUpload for the next page until total_page is reached. Every page is written
 * inside one transaction that opens on page 1 and commits only after the last page, so an error on
 * any page rolls back all rows.
 */
package com.renbedor.android.downloads_api

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.R
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class FocusSkuSettingsDownload(context: Context) : SyncDownload() {
    private val mContext: Context

    companion object {
        private const val JSON_DATA = "FocusSkuSettings"
        private const val JSON_ID = "id"
        private const val JSON_PRODUCT_CODE = "product_code"
        private const val JSON_DELETED = "deleted"
        private const val JSON_TOTAL_PAGE = "total_page"
        private const val JSON_CURRENT_PAGE = "current_page"

        private const val JSON_HAS_ERROR = "has_error"
        private const val JSON_SERVER_DATE = "current_server_date"
        private const val JSON_TOTAL_DATA_COUNT = "total_data_count"

        /**
         * Companion fields are shared by every instance and outlive a single page callback, which
         * is why init resets them before a new download.
         */
        private var mCurrentPage = 1
        private var mPageCount = 0
        private var mDataCount = 0
        private var mTotalDataCount = 0
        private lateinit var mDatabase: SQLiteDatabase
        private lateinit var mStatement: SQLiteStatement
        private var mLastSyncDateTime: String? = null
        private var updatedLastSyncDateTime = false
    }

    init {
        mContext = context
        mCurrentPage = 1
        mPageCount = 0
        mDataCount = 0
        mTotalDataCount = 0
        mLastSyncDateTime = null
        updatedLastSyncDateTime = false
        // The same stored time becomes the initial syncDate and is sent as
        // last_download_date_time.
        val lastSyncTime = getLastSyncTime(mContext)
        syncDate = lastSyncTime
        mDatabase = RenbedorDatabase.getInstance(mContext).writableDatabase
        val sp = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(sp.getString("username", null)))
        setParam("password", AesHelper.decrypt(sp.getString("password", null)))
        setParam("company_id", sp.getString("company_id", null))
        setParam("last_download_date_time", lastSyncTime)
        // The first placeholder is online_id and the second is product_code; SQLite replaces any
        // existing row that conflicts on a unique key.
        val sql = "INSERT OR REPLACE INTO focus_sku_settings(online_id,product_code) VALUES (?, ?)"
        mStatement = mDatabase.compileStatement(sql)
    }

    override fun getUrl(): String {
        return "https://api.fieldsync.example/api/DownloadFocusSkuSettings/download"
    }

    override fun getName(): String {
        return SyncDataType.FOCUS_SKU_SETTINGS_DOWNLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        var hasError = false
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            return false
        } else if (mCurrentPage == 1) {
            mDatabase.beginTransaction()
        }
        try {
            val r = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            r.beginObject()
            while (r.hasNext()) {
                // Once has_error is read as true, all later fields are skipped, including a data
                // array that follows it.
                if (hasError) {
                    r.skipValue()
                    continue
                }
                val name = r.nextName()
                // A null field is skipped, so the matching state keeps its previous value.
                if (r.peek() == JsonToken.NULL) {
                    r.skipValue()
                    continue
                }
                when (name) {
                    JSON_DATA -> parseData(r)
                    JSON_TOTAL_PAGE -> mPageCount = r.nextInt()
                    JSON_CURRENT_PAGE -> mCurrentPage = r.nextInt()
                    JSON_SERVER_DATE -> mLastSyncDateTime = r.nextString()
                    JSON_HAS_ERROR -> hasError = r.nextBoolean()
                    JSON_TOTAL_DATA_COUNT -> mTotalDataCount = r.nextInt()
                    else -> r.skipValue()
                }
            }
            r.endObject()
            r.close()
            inputStream.close()
            if (hasError) {
                // Ending without setTransactionSuccessful discards the rows from every page read
                // so far.
                mDatabase.endTransaction() // rollback
                return false
            } else {
                // This is a post-increment. With current_page 1 and total_page 3, the check is 1 <
                // 3, and page 2 is then requested. On page 3 the check 3 < 3 fails, so the
                // transaction commits. If total_page is never sent, mPageCount stays 0 and the
                // first page commits.
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload(url + "?page=" + mCurrentPage)
                } else if (mDatabase.inTransaction()) {
                    mDatabase.setTransactionSuccessful()
                    mDatabase.endTransaction()
                    return true
                }
            }
        } catch (e: Exception) {
            // Any parse, IO or SQL failure rolls back every page and keeps the exception message.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            message = e.message
            e.printStackTrace()
            return false
        }
        return true
    }

    @Throws(IOException::class)
    private fun parseData(r: JsonReader) {
        r.beginArray()
        while (r.hasNext()) {
            // syncDate moves to the server date only if a record arrives. It uses whatever
            // current_server_date was parsed before this array.
            if (!updatedLastSyncDateTime) {
                syncDate = mLastSyncDateTime
                updatedLastSyncDateTime = true
            }
            r.beginObject()
            // If the record has no id, id stays -1.
            var id = -1
            var delete = false
            while (r.hasNext()) {
                val name = r.nextName()
                if (r.peek() == JsonToken.NULL) {
                    r.skipValue()
                    continue
                }
                when (name) {
                    JSON_ID -> {
                        id = r.nextInt()
                        mStatement.bindLong(1, id.toLong())
                    }
                    JSON_PRODUCT_CODE -> mStatement.bindString(2, r.nextString())
                    JSON_DELETED -> delete = r.nextInt() == 1
                    else -> r.skipValue()
                }
            }
            r.endObject()
            // A deleted record removes its row by online_id, and the bound statement is not run.
            if (delete) {
                mDatabase.delete("focus_sku_settings", "online_id=?", arrayOf(id.toString()))
            } else {
                mStatement.executeInsert()
            }
            // Clearing the bindings stops the next record from inheriting the previous record's
            // values when it leaves out a field.
            mStatement.clearBindings()
            // The progress count is cumulative across all pages, measured against
            // total_data_count.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount,
                    mContext.resources.getString(R.string.sync_msg_download_sku_focus_settings))
        }
        r.endArray()
    }

}
