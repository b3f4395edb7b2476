/*
 * Downloads redeemed redemption program entries page by page and stores them in
 * redemption_program_redeemed under one transaction that spans every page. The constructor builds
 * the request parameters from saved credentials and the last sync time, compiles a ten-column
 * insert and begins the transaction. Each response passes through onDownloadOrUploadComplete,
 * which reads the paging fields and lets parseData insert the rows of the data array. Once pages
 * remain, the same instance requests the next one. Otherwise it commits, or it rolls back on a
 * null stream, a server error or an exception. The compiled statement is closed in every path
 * except the one that requests another page.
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
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.SyncDownload

import java.io.InputStream
import java.io.InputStreamReader

class RedemptionProgramRedeemedDownload(context: Context, downloadAll: String) : SyncDownload() {

    /**
     * Shared by all pages, because it is only closed after the last page or a failure.
     */
    private lateinit var statement: SQLiteStatement
    /**
     * Rows stored so far across all pages; drives the progress broadcast.
     */
    private var dataCount = 0
    /**
     * Starts at 1 and is incremented once per response, so after the first response it names page
     * 2 for the next request.
     */
    private var currentPage = 1
    private var pageCount = 0
    private var totalDataCount = 0
    /**
     * Stays true after the first row, so later rows and pages do not call setSyncDate again.
     */
    private var updatedLastSyncDateTime = false
    /**
     * Holds current_server_date from the latest response that carried it; null until then.
     */
    private var lastSyncDateTime: String? = null
    private lateinit var context: Context
    private lateinit var database: SQLiteDatabase

    init {
        val prefs: SharedPreferences =
                context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        database = RenbedorDatabase.getInstance(context).writableDatabase
        this.context = context
        val lastSyncDate = getLastSyncTime(context)
        // Until parseData sees a row, the sync date stays the previously stored last sync time.
        setSyncDate(lastSyncDate)
        setParam("username", AesHelper.decrypt(prefs.getString("username", "")))
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)))
        setParam("company_id", prefs.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncDate)
        setParam(DOWNLOAD_ALL, downloadAll)
        // Positions 1 to 9 are bound from JSON fields in parseData and position 10 (upload) is
        // fixed there.
        statement = database.compileStatement(
                "INSERT OR REPLACE INTO redemption_program_redeemed" +
                "(auto_generated_id," +
                "username," +
                "branch_code," +
                "branch_name," +
                "account_code," +
                "account_name," +
                "transaction_date," +
                "redeemed_from," +
                "redeemed," +
                "upload)" +
                " VALUES(?,?,?,?,?,?,?,?,?,?)"
        )
        // The transaction stays open between pages and is ended only in
        // onDownloadOrUploadComplete.
        database.beginTransaction()
    }

    override fun getUrl(): String {
        return "https://api.sync-server.example/api/DownloadRedemptionProgram/downloadRedemptionRedeemed"
    }

    override fun getName(): String {
        return SyncDataType.REDEMPTION_PROGRAM_REDEEMED_DOWNLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        // A missing stream ends the transaction without marking it successful, which rolls back
        // earlier pages, and releases the statement.
        if (stream == null) {
            if (database.inTransaction()) database.endTransaction()
            statement.close()
            return false
        }
        try {
            val reader = JsonReader(InputStreamReader(stream, "UTF-8"))
            reader.beginObject()
            var message = ""
            var hasError = false
            while (reader.hasNext()) {
                val key = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (key) {
                    TOTAL_PAGE -> pageCount = reader.nextInt()
                    TOTAL_DATA -> totalDataCount = reader.nextInt()
                    CURRENT_SERVER_DATE -> lastSyncDateTime = reader.nextString()
                    // Rows are executed as they are parsed, so a later has_error in the same
                    // object still undoes them through the rollback below.
                    DATA -> parseData(reader)
                    HAS_ERROR -> hasError = reader.nextBoolean()
                    MESSAGE -> message = reader.nextString()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            reader.close()
            stream.close()
            // An error reported by the server is stored with setMessage and ends the whole
            // download unsuccessfully.
            if (hasError) {
                setMessage(message)
                database.endTransaction()
                statement.close()
                return false
            }
            // Fetch the next page, or commit once the last page has been stored
            return if (currentPage++ < pageCount) {
                // Neither the statement nor the transaction is closed here, because the next
                // page's rows need both.
                startDownloadOrUpload("${getUrl()}?page=${currentPage}")
            } else {
                database.setTransactionSuccessful()
                database.endTransaction()
                statement.close()
                true
            }
        } catch (ex: Exception) {
            // Any exception during parsing or inserting rolls back every page stored so far.
            if (database.inTransaction()) database.endTransaction()
            statement.close()
            setMessage(ex.message)
            ex.printStackTrace()
            return false
        }
    }

    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            // Only the first row of the whole download triggers setSyncDate; if data precedes
            // current_server_date in that response, null is passed.
            if (!updatedLastSyncDateTime) {
                setSyncDate(lastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()
            // Fields that are absent or null in this row are inserted as NULL instead of keeping
            // the previous row's values.
            statement.clearBindings()
            while (reader.hasNext()) {
                val key = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (key) {
                    "auto_generated_id" -> statement.bindString(1, reader.nextString())
                    "redeemed" -> statement.bindDouble(9, reader.nextDouble())
                    "redeemed_from" -> statement.bindString(8, reader.nextString())
                    "transaction_date" -> statement.bindString(7, DateTimeUtils.removedTDateTime(reader.nextString()))
                    "account_code" -> statement.bindString(5, reader.nextString())
                    "account_name" -> statement.bindString(6, reader.nextString())
                    "username" -> statement.bindString(2, reader.nextString())
                    "branch_code" -> statement.bindString(3, reader.nextString())
                    "branch_name" -> statement.bindString(4, reader.nextString())
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // Every downloaded row is stored with upload set to "1".
            statement.bindString(10, "1")
            statement.execute()
            // Example: with total_data_count 120, the fifth row stored reports 5 of 120.
            sendProgressUpdateBroadcast(context, ++dataCount, totalDataCount, context?.getString(R.string.sync_msg_downloading, getName()))
        }
        reader.endArray()
    }

    companion object {
        const val DATA = "data"
        const val TOTAL_PAGE = "total_page"
        const val MESSAGE = "message"
        const val HAS_ERROR = "has_error"
        const val DELETED = "deleted"
        const val TOTAL_DATA = "total_data_count"
        const val CURRENT_SERVER_DATE = "current_server_date"
        const val DOWNLOAD_ALL = "download_all"
    }
}
