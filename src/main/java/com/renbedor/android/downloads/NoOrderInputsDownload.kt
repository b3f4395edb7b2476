/*
 * Downloads no-order input records page by page and writes them into the no_order_inputs table,
 * inside one database transaction that spans every page. The constructor loads credentials and the
 * last sync time as request parameters and compiles a reusable insert statement.
 * onDownloadOrUploadComplete then reads each response's paging fields and hands the record array
 * to parseData, which binds and inserts one row per object. The database handles, paging values
 * and counters live in the companion object, so all instances share them, and the constructor
 * resets the page, the counter and the sync-date flag.
 */
package com.renbedor.android.downloads

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Provides No order inputs download functionality
 */
class NoOrderInputsDownload(private val mContext: Context) : SyncDownload() {
    /**
     * Shared paging and parse state. Init does not reset mPageCount or mTotalDataCount, so they
     * keep earlier values until a response supplies new ones.
     */
    companion object {
        private lateinit var mDatabase: SQLiteDatabase
        private lateinit var mStatement: SQLiteStatement
        /**
         * Server date from the latest response, copied into syncDate when the first record of a
         * download is parsed.
         */
        private var mLastSyncDateTime: String? = null
        private var mCurrentPage = 1
        private var mPageCount = 0
        private var mTotalDataCount = 0
        private var mDataCount = 0
        /**
         * Makes sure syncDate is replaced at most once per download, on the first record.
         */
        private var updatedLastSyncDateTime = false

        private const val JSON_HAS_ERROR = "has_error"
        private const val JSON_TOTAL_DATA_COUNT = "total_data_count"
        private const val JSON_CURRENT_PAGE = "current_page"
        private const val JSON_TOTAL_PAGE = "total_page"
        private const val JSON_SERVER_DATE = "current_server_date"

        private const val JSON_DATA = "NoOrderInputs"
        private const val JSON_USER_ID = "user_id"
        private const val JSON_COMPANY_ID = "company_id"
        private const val JSON_VISIT_NUMBER = "visit_id"
        private const val JSON_NO_ORDER_CODE = "no_order_code"
        private const val JSON_ACCOUNT_CODE = "account_code"
        private const val JSON_BRANCH_CODE = "branch_code"
        private const val JSON_TIMESTAMP = "timestamp"
    }

    /**
     * Runs on every construction and resets paging state first, because the companion fields
     * outlive any one instance.
     */
    init {
        val lastSyncTime = getLastSyncTime(mContext)
        syncDate = lastSyncTime
        mCurrentPage = 1
        mDataCount = 0
        updatedLastSyncDateTime = false
        mDatabase = (RenbedorDatabase.getInstance(mContext).writableDatabase)
        val pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        // Stored credentials go through AesHelper.decrypt before they are sent. A missing
        // preference passes null to it.
        setParam("username", AesHelper.decrypt(pref.getString("username", null)))
        setParam("password", AesHelper.decrypt(pref.getString("password", null)))
        setParam("company_id", pref.getString("company_id", null))
        setParam("last_download_date_time", lastSyncTime)

        // Compiled once and reused for every row. Parameters 1 to 8 follow the column list, and
        // parameter 8 is sync_status.
        mStatement =
            mDatabase.compileStatement("INSERT OR REPLACE INTO no_order_inputs(user_id,company_id,visit_number,no_order_code,account_code,branch_code,timestamp,sync_status) VALUES(?,?,?,?,?,?,?, ?)")
    }

    override fun getName(): String {
        return SyncDataType.NO_ORDER_INPUTS_DOWNLOAD.toString()
    }

    override fun getUrl(): String {
        return "https://api.salesync.example/api/DownloadNoOrderInputs/download"
    }


    @Throws(IOException::class)
    private fun parseData(reader: JsonReader) {
        // The value of NoOrderInputs must be an array of flat objects, and each object becomes one
        // insert.
        reader.beginArray()
        while (reader.hasNext()) {
            // Depends on current_server_date appearing before the array in the response; otherwise
            // mLastSyncDateTime still holds what an earlier response left. An empty array leaves
            // syncDate at the last sync time set in init.
            if (!updatedLastSyncDateTime) {
                syncDate = mLastSyncDateTime
                updatedLastSyncDateTime = true
            }
            reader.beginObject()
            while (reader.hasNext()) {
                val key = reader.nextName()
                // A null value is skipped, which leaves that parameter unbound so the column is
                // written as NULL.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                // Each known key maps to a fixed parameter index of mStatement, and unknown keys
                // are skipped.
                when (key) {
                    JSON_USER_ID -> mStatement.bindString(1, reader.nextString())
                    JSON_COMPANY_ID -> mStatement.bindString(2, reader.nextString())
                    JSON_VISIT_NUMBER -> mStatement.bindString(3, reader.nextString())
                    JSON_NO_ORDER_CODE -> mStatement.bindString(4, reader.nextString())
                    JSON_ACCOUNT_CODE -> mStatement.bindString(5, reader.nextString())
                    JSON_BRANCH_CODE -> mStatement.bindString(6, reader.nextString())
                    JSON_TIMESTAMP -> mStatement.bindString(7, reader.nextString())
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // sync_status
            mStatement.bindLong(8, 1L)
            mStatement.executeInsert()
            // Clearing after each row stops a field that is missing from the next object from
            // inheriting this row's value.
            mStatement.clearBindings()

            // The counter is incremented before sending, so the first record reports 1 of
            // mTotalDataCount.
            sendProgressUpdateBroadcast(
                mContext,
                ++mDataCount,
                mTotalDataCount,
                "Downloading No Order Inputs"
            )
        }
        reader.endArray()
    }

    override fun onDownloadOrUploadComplete(responseStream: InputStream?): Boolean {
        // With no response, any open transaction is ended without being marked successful, which
        // rolls back all pages so far.
        if (responseStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            return false
        }
        // Only the first page opens the transaction. Later pages arrive with mCurrentPage above 1
        // and add to the same transaction.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction()
        }
        try {
            val reader = JsonReader(
                InputStreamReader(
                    responseStream, "UTF-8"
                )
            )
            reader.beginObject()
            var hasError = false
            // Once has_error is true, the remaining members are skipped without being parsed.
            while (reader.hasNext()) {
                if (hasError) {
                    reader.skipValue()
                    continue
                }
                val key = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (key) {
                    JSON_SERVER_DATE -> {
                        mLastSyncDateTime = reader.nextString()
                    }
                    JSON_CURRENT_PAGE -> mCurrentPage = reader.nextInt()
                    JSON_TOTAL_DATA_COUNT -> mTotalDataCount = reader.nextInt()
                    JSON_TOTAL_PAGE -> mPageCount = reader.nextInt()
                    JSON_DATA -> parseData(reader)
                    JSON_HAS_ERROR -> {
                        hasError = reader.nextBoolean()
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            reader.close()
            responseStream.close()
            return if (hasError) {
                // Ending without setTransactionSuccessful discards the rows from every page of
                // this download.
                mDatabase.endTransaction()
                false
            } else if (mCurrentPage++ < mPageCount) {
                startDownloadOrUpload("$url?page=$mCurrentPage")
            } else {
                // Commits only while the transaction opened on page 1 is still active.
                if (mDatabase.inTransaction()) {
                    mDatabase.setTransactionSuccessful()
                    mDatabase.endTransaction()
                }
                true
            }
        } catch (ex: Exception) {
            // Any parse or database failure rolls back all pages and records the message. The call
            // then falls through to return false.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            message = ex.message
            ex.printStackTrace()
        }
        return false
    }
}
