/*
 * Downloads answered redemption forms page by page as JSON and writes each one into
 * redemption_answered_form with a precompiled INSERT OR REPLACE. The constructor sets the request
 * parameters, including the caller's downloadAll value, and compiles the statement. It also opens
 * the transaction itself, so the transaction is already open before the first page arrives.
 * onDownloadOrUploadComplete reads each page's envelope and passes the data array to parseData.
 * After the last page it commits; on a null stream, an error flag or an exception it ends the
 * transaction without success, so no page's rows are kept.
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
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class RedemptionAnsweredFormsDownload(private val context: Context, downloadAll: String) : SyncDownload() {
    private var lastSyncDateTime: String? = null
    private var database: SQLiteDatabase
    private var statement: SQLiteStatement
    private var dataCount = 0
    private var totalDataCount = 0
    private var pageCount = 0
    private var currentPage = 1
    private var updatedLastSyncDateTime = false


    init {
        val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val renbedorDatabase = RenbedorDatabase.getInstance(context)


            database = renbedorDatabase.writableDatabase

        val lastSyncDate = getLastSyncTime(context)

        setSyncDate(lastSyncDate)
        setParam("username", AesHelper.decrypt(prefs.getString("username", "")))
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)))
        setParam("company_id", prefs.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncDate)

        setParam(DOWNLOAD_ALL, downloadAll)

        statement = database.compileStatement("INSERT OR REPLACE INTO redemption_answered_form(" +
                "visit_id," +
                "auto_generated_id," +
                "username," +
                "branch_code," +
                "branch_name," +
                "account_code," +
                "account_name," +
                "code," +
                "name," +
                "description," +
                "transaction_date," +
                "total_score," +
                "total_value," +
                "upload" +
                ") VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)")

        // The transaction is opened here rather than on page 1, so a constructed instance holds a
        // transaction on the writable database. Only onDownloadOrUploadComplete ends it; if no
        // call follows, nothing in this class ends it.
        database.beginTransaction()

    }

    override fun getUrl(): String = "https://api.fieldsync.example/api/DownloadRedemptionProgram/downloadAnsweredForm"

    override fun getName(): String = SyncDataType.REDEMPTION_ANSWERED_FORM_DOWNLOAD.toString()

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        if (stream == null) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            return false
        }

        try {
            val reader = JsonReader(InputStreamReader(stream, "UTF-8"))

            reader.beginObject()

            var hasError = false
            var message = ""

            while (reader.hasNext()) {
                val name = reader.nextName()

                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    TOTAL_DATA -> totalDataCount = reader.nextInt()
                    TOTAL_PAGE -> pageCount = reader.nextInt()
                    CURRENT_SERVER_DATE -> lastSyncDateTime = reader.nextString()
                    // parseData runs in place, so it sees the server date only if
                    // current_server_date comes before data in the object.
                    DATA -> parseData(reader)
                    HAS_ERROR -> hasError = reader.nextBoolean()
                    MESSAGE -> message = reader.nextString()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            reader.close()
            stream.close()
            // The flag is checked after the object is read. Rows already executed from this page
            // and earlier pages are rolled back, and the server's message is reported.
            if (hasError) {
                setMessage(message)

                database.endTransaction()

                return false
            } else {
                val continueDownload: Boolean
                // With total_page 4, the calls for pages 1 to 3 request ?page=2 to ?page=4 and
                // return that call's result. The fourth call finds 4 < 4 false and commits.
                if (currentPage++ < pageCount) {
                    continueDownload = startDownloadOrUpload(getUrl() + "?page=$currentPage")
                }
                else {
                    continueDownload = true
                    database.setTransactionSuccessful()
                    database.endTransaction()
                }
                return continueDownload
            }
        } catch (e: Exception) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            setMessage(e.message)
            e.printStackTrace()

            return false
        }
    }

    private fun parseData(reader: JsonReader) {
        reader.beginArray()

        while (reader.hasNext()) {
            // The sync date is replaced once per instance, on the first record, with the
            // current_server_date read so far.
            if (!updatedLastSyncDateTime) {
                setSyncDate(lastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()
            // Clearing before each record resets the previous row's values, so fields that are
            // absent or null are written as NULL.
            statement.clearBindings()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                // Text fields bind as strings, and transaction_date passes through
                // DateTimeUtils.removedTDateTime before binding. The two totals bind as doubles in
                // columns 12 and 13.
                when (name) {
                    "visit_id" -> statement.bindString(1, reader.nextString())
                    "auto_generated_id" -> statement.bindString(2, reader.nextString())
                    "username" -> statement.bindString(3, reader.nextString())
                    "branch_code" -> statement.bindString(4, reader.nextString())
                    "branch_name" -> statement.bindString(5, reader.nextString())
                    "account_code" -> statement.bindString(6, reader.nextString())
                    "account_name" -> statement.bindString(7, reader.nextString())
                    "code" -> statement.bindString(8, reader.nextString())
                    "name" -> statement.bindString(9, reader.nextString())
                    "description" -> statement.bindString(10, reader.nextString())
                    "transaction_date" -> statement.bindString(11, DateTimeUtils.removedTDateTime(reader.nextString()))
                    "total_score" -> statement.bindDouble(12, reader.nextDouble())
                    "total_value" -> statement.bindDouble(13, reader.nextDouble())
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            // Every row saved from the server gets upload 1, bound after the fields, whatever the
            // record contains.
            statement.bindString(14, "1")

            // Because of OR REPLACE, a record that conflicts on a unique column replaces the
            // stored row.
            statement.execute()
            dataCount++
            sendProgressUpdateBroadcast(context, dataCount, totalDataCount, context?.getString(R.string.sync_msg_downloading, getName()))

        }
        reader.endArray()
    }



    companion object {
        const val HAS_ERROR = "has_error"
        const val MESSAGE = "message"
        const val TOTAL_DATA = "total_data_count"
        const val TOTAL_PAGE = "total_page"
        const val CURRENT_SERVER_DATE = "current_server_date"
        const val DELETED = "deleted"
        const val DATA = "data"
        const val DOWNLOAD_ALL = "download_all"
    }
}
