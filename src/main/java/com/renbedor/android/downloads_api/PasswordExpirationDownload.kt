/*
 * Downloads password expiration settings, stores them in the password_expiration table, and
 * removes the cached expiration_date preference for each stored row. The constructor compiles the
 * insert statement and begins the transaction at once, so every page written by this instance
 * shares it. onDownloadOrUploadComplete reads the paging and error fields and lets parseData
 * upsert the rows. It then requests the next page, commits, or rolls back on a reported error or
 * an exception. syncDate starts as the stored last sync time and switches to the response's server
 * date when the first data row is reached.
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

class PasswordExpirationDownload(context: Context) : SyncDownload() {
    private val database: SQLiteDatabase
    private val sharedPrefEdit: SharedPreferences.Editor
    private val statement: SQLiteStatement

    private var lastSyncDateTime: String? = null
    private var context: Context? = null
    private var dataCount = 0
    private var totalDataCount = 0
    private var currentPage = 1
    private var pageCount = 0
    private var updatedLastSyncDateTime = false

    companion object {
        const val HAS_ERROR = "has_error"
        const val TOTAL_PAGE = "total_page"
        const val TOTAL_DATA = "total_data"
        const val MESSAGE = "message"
        const val CURRENT_SERVER_DATE = "current_server_date"
        const val DATA = "data"
    }

    init {
        val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        database = RenbedorDatabase.getInstance(context).writableDatabase
        sharedPrefEdit = prefs.edit()
        this.context = context
        // The stored time is sent as last_download_date_time and kept as syncDate until parseData
        // replaces it.
        val lastSyncDateTime = getLastSyncTime(context)
        syncDate = lastSyncDateTime
        setParam("username", AesHelper.decrypt(prefs.getString("username", "")))
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)))
        setParam("company_id", prefs.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncDateTime)

        statement = database.compileStatement("INSERT OR REPLACE INTO password_expiration" +
                "(id,expiration_settings,password_expiration_days,password_set_date) VALUES(?,?,?,?)")
        // The transaction begins here rather than on the first page, so each page of this instance
        // writes into the same transaction.
        database.beginTransaction()
    }

    override fun getUrl(): String {
        return "https://api.sync-service.example/api/DownloadPasswordExpiration/download"
    }

    override fun getName(): String {
        return SyncDataType.PASSWORD_EXPIRATION_DOWNLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(`is`: InputStream?): Boolean {
        if (`is` == null) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            return false
        }
        try {
            val jsonParser = JsonReader(InputStreamReader(`is`, "UTF-8"))
            jsonParser.beginObject()
            var error = false
            // Holds the server's message, which is reported only when has_error is true.
            var message = ""
            while (jsonParser.hasNext()) {
                val key = jsonParser.nextName()
                if (jsonParser.peek() === JsonToken.NULL) {
                    jsonParser.skipValue()
                    continue
                }
                when (key) {
                    TOTAL_DATA -> totalDataCount = jsonParser.nextInt()
                    TOTAL_PAGE -> pageCount = jsonParser.nextInt()
                    // Only recorded here; parseData copies whatever value it holds when the first
                    // row is reached, so a date read after the data array does not reach syncDate
                    // in this run.
                    CURRENT_SERVER_DATE -> lastSyncDateTime = jsonParser.nextString()
                    DATA -> parseData(jsonParser)
                    HAS_ERROR -> error = jsonParser.nextBoolean()
                    MESSAGE -> message = jsonParser.nextString()
                    else -> jsonParser.skipValue()
                }
            }
            jsonParser.endObject()
            jsonParser.close()
            `is`.close()
            // A reported error rolls back the rows from this page and all earlier pages, and the
            // method returns false.
            if (error) {
                setMessage(message)
                database.endTransaction()
            } else {
                // Post-increment paging: with total_page 2, page 1 requests page 2 and the second
                // response commits.
                return if (currentPage++ < pageCount) {
                    startDownloadOrUpload(getUrl() + "?page=" + currentPage)
                } else {
                    database.setTransactionSuccessful()
                    database.endTransaction()
                    true
                }
            }
        } catch (e: Exception) {
            // An exception rolls back all pages, stores the message and falls through to return
            // false.
            if (database.inTransaction()) {
                database.endTransaction()
            }
            setMessage(e.message)
            e.printStackTrace()
        }
        return false
    }

    private fun parseData(jsonParser: JsonReader) {
        jsonParser.beginArray()
        while (jsonParser.hasNext()) {
            // Runs only for the first row of the first page that has rows; later rows and pages
            // keep that value.
            if (!updatedLastSyncDateTime) {
                syncDate = lastSyncDateTime
                updatedLastSyncDateTime = true
            }
            jsonParser.beginObject()
            // Clearing before each object means fields missing from a row are stored as NULL
            // instead of repeating the previous row's values.
            statement.clearBindings()
            while (jsonParser.hasNext()) {
                val name = jsonParser.nextName()
                if (jsonParser.peek() === JsonToken.NULL) {
                    jsonParser.skipValue()
                    continue
                }
                when (name) {
                    "id" -> {
                        val id = jsonParser.nextInt()
                        statement.bindLong(1, id.toLong())
                    }
                    "expiration_settings" -> {
                        val expirationSettings = jsonParser.nextBoolean()
                        // The boolean is stored as 1 for true and 0 for false.
                        statement.bindLong(2, (if (expirationSettings) 1 else 0).toLong())
                    }
                    "password_expiration_days" -> {
                        val expirationDays = jsonParser.nextInt()
                        statement.bindLong(3, expirationDays.toLong())
                    }
                    "password_set_date" -> {
                        val setDate = jsonParser.nextString()
                        statement.bindString(4, DateTimeUtils.removedTDateTimeGetYmd(setDate))
                    }
                    else -> jsonParser.skipValue()
                }
            }
            jsonParser.endObject()
            // The row id is not used, so the statement runs with execute instead of executeInsert.
            statement.execute()
            // Runs after every stored row, so any downloaded row drops the cached expiration_date;
            // apply writes the change asynchronously.
            sharedPrefEdit.remove("expiration_date").apply()
            // The progress text formats sync_msg_downloading with this download's name, against
            // total_data from the response.
            sendProgressUpdateBroadcast(context,
                    ++dataCount, totalDataCount,
                    String.format(context!!.resources.getString(R.string.sync_msg_downloading), getName()))
        }
        jsonParser.endArray()
    }
}
