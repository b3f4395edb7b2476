/*
 * Downloads non-barcode login reasons page by page and mirrors them into the barcode_login_reasons
 * table, inside one transaction that spans every page. The constructor compiles the insert
 * statement and turns the stored credentials and last sync time into request parameters. Each
 * response stream then goes to onDownloadOrUploadComplete, which reads the paging counters and the
 * server date. It passes the data array to parseData for row-by-row upserts or deletes, then
 * requests the next page or commits. Every exit except a follow-up page request closes the insert
 * statement.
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
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class NonBarcodeReasonsDownload(val context: Context) : SyncDownload() {
    /**
     * Running count of rows handled across all pages; it is the progress numerator.
     */
    private var mDataCount = 0
    private var mPageCount = 0
    private var mTotalDataCount = 0
    /**
     * One-based page index; only page 1 opens the transaction, and later pages write into it.
     */
    private var mCurrentPage = 1
    private var mLastSyncDateTime: String? = null
    private var updatedLastSyncDateTime = false

    private val mHasError = "has_error"
    private val mTotalPage = "total_page"
    private val mTotalData = "total_data_count"
    private val mMessage = "message"
    private val mCurrentServerDate = "current_server_date"
    private val mDownloadedData = "data"

    private val database: SQLiteDatabase
    private val prefs: SharedPreferences
    private val insertStatement: SQLiteStatement

    init {
        database = RenbedorDatabase.getInstance(context).writableDatabase
        prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        insertStatement = database.compileStatement("INSERT OR REPLACE INTO barcode_login_reasons (online_id,reasons) VALUES (?,?)")

        // The stored time is sent as last_download_date_time and also kept as syncDate. If the
        // response has no data rows, syncDate keeps this value, because the current_server_date
        // branch only overwrites it after parseData has run.
        val lastSyncDateTime = getLastSyncTime(context)
        syncDate = lastSyncDateTime
        setParam("username", AesHelper.decrypt(prefs.getString("username", "")))
        setParam("password", AesHelper.decrypt(prefs.getString("password", "")))
        setParam("company_id", prefs.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncDateTime)
    }

    override fun getUrl(): String {
        return "https://api.sync-service.example/api/DownloadBarcodeReasons/download"
    }

    override fun getName(): String {
        return SyncDataType.NON_BARCODE_REASONS.toString()
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        if (stream == null) {
            if (database.inTransaction())
                database.endTransaction()
            insertStatement.close()
            return false
        }
        // Pages 2..n reuse this transaction, so a failure on any page also discards the rows
        // written by earlier pages.
        if (mCurrentPage == 1)
            database.beginTransaction()

        var hasError: Boolean
        try {
            val jsonParser = JsonReader(InputStreamReader(stream, "UTF-8"))
            jsonParser.beginObject()
            while (jsonParser.hasNext()) {
                val name = jsonParser.nextName()
                // Null values are skipped before the key is matched, so a null field leaves the
                // counters and dates unchanged.
                if (jsonParser.peek() === JsonToken.NULL) {
                    jsonParser.skipValue()
                    continue
                }
                if (name == mHasError) {
                    hasError = jsonParser.nextBoolean()
                    // A server-reported error rolls back the transaction, closes the statement and
                    // returns false; keys after has_error are not read.
                    if (hasError) {
                        database.endTransaction()
                        insertStatement.close()
                        return false
                    }
                } else if (name == mTotalPage)
                    mPageCount = jsonParser.nextInt()
                else if (name == mTotalData)
                    mTotalDataCount = jsonParser.nextInt()
                else if (name == mCurrentServerDate) {
                    mLastSyncDateTime = jsonParser.nextString()
                    // Covers current_server_date arriving after data. In that case parseData has
                    // already copied a still-null mLastSyncDateTime into syncDate, so the date is
                    // filled in here. A non-null syncDate is kept.
                    if (updatedLastSyncDateTime && syncDate == null)
                        syncDate = mLastSyncDateTime
                } else if (name == mDownloadedData) {
                    parseData(jsonParser)
                } else
                    jsonParser.skipValue()
            }

            jsonParser.endObject()
            jsonParser.close()
            stream.close()

            // The post-increment compares the page just read. With mPageCount 3, pages 1 and 2
            // request pages 2 and 3, and page 3 (3 < 3 is false) commits. The result of the next
            // page's request becomes this call's result.
            return if (mCurrentPage++ < mPageCount) {
                startDownloadOrUpload(url + "?page=" + mCurrentPage)
            } else {
                database.setTransactionSuccessful()
                database.endTransaction()
                insertStatement.close()
                true
            }
        } catch (e: Exception) {
            // Any parse or database exception rolls back every page written so far and stores the
            // exception message; the method then returns false.
            if (database.inTransaction()) {
                database.endTransaction()
            }
            insertStatement.close()
            setMessage(e.message)
            e.printStackTrace()
        }
        return false
    }

    fun parseData(jsonParser: JsonReader) {
        jsonParser.beginArray()
        while (jsonParser.hasNext()) {
            // Uses current_server_date if it appears before data in the response. Otherwise
            // syncDate is set once current_server_date is read. This runs once per instance.
            if (!updatedLastSyncDateTime) {
                syncDate = mLastSyncDateTime
                updatedLastSyncDateTime = true
            }
            jsonParser.beginObject()
            // id stays -1 when the object has no id, so a deleted object without an id deletes by
            // online_id -1.
            var id = -1
            var isDeleted = false
            while (jsonParser.hasNext()) {
                val next = jsonParser.nextName()
                if (jsonParser.peek() === JsonToken.NULL) {
                    jsonParser.skipValue()
                    continue
                }
                when (next) {
                    "deleted" ->
                        isDeleted = jsonParser.nextBoolean()

                    "id" -> {
                        id = jsonParser.nextInt()
                        // Bindings accumulate while keys arrive in any order; the statement runs
                        // only after the whole object is consumed.
                        insertStatement.bindLong(1, id.toLong())
                    }

                    "reason" ->
                        insertStatement.bindString(2, jsonParser.nextString())

                    else -> jsonParser.skipValue()
                }
            }
            jsonParser.endObject()
            // Deleted rows are removed by online_id; all others go through INSERT OR REPLACE.
            if (isDeleted) {
                database.delete("barcode_login_reasons", "online_id = ? ", arrayOf(id.toString()))
            } else {
                insertStatement.executeInsert()
            }
            // Clearing stops one row's id or reason from carrying into the next row when that row
            // lacks the field.
            insertStatement.clearBindings()
            // Deleted and inserted rows are counted alike, so mDataCount tracks the server's
            // total_data_count.
            sendProgressUpdateBroadcast(context, ++mDataCount, mTotalDataCount,
                    "Downloading Non Barcode Login Reasons")
        }
        jsonParser.endArray()
    }

}
