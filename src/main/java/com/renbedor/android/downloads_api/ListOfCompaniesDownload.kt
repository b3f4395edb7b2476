/*
 * Downloads the company list page by page and merges it into list_of_companies, upserting live
 * records and deleting those flagged as deleted. The constructor sets the request parameters,
 * precompiles an INSERT OR REPLACE statement and opens a transaction immediately. That transaction
 * exists before any response arrives and spans all pages. onDownloadOrUploadComplete reads each
 * envelope, passes the data array to parseData, and chains to the next page or commits. A null
 * stream, has_error or an exception ends the transaction without commit. The server's current date
 * becomes the new sync date when the first record is read.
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

class ListOfCompaniesDownload(val context: Context) : SyncDownload() {
    /**
     * Holds current_server_date from the response; parseData reads it when the first record
     * arrives.
     */
    private var lastSyncDateTime: String? = null
    private var database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private var totalDataCount: Int = 0
    private var pageCount: Int = 0
    /**
     * 1-based and advanced only locally; it is not read from the response.
     */
    private var currentPage = 1
    /**
     * Compiled once and reused for every record, with bindings cleared between records.
     */
    private var statement: SQLiteStatement
    private var dataCount: Int = 0
    private var prefs: SharedPreferences
    /**
     * Ensures setSyncDate with the server date runs once per instance, even across several pages.
     */
    private var updatedLastSyncDateTime: Boolean = false

    init {
        prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val lastSyncTime = getLastSyncTime(context)
        setSyncDate(lastSyncTime)
        // A missing username or company_id falls back to an empty string, while a missing password
        // passes null into AesHelper.decrypt.
        setParam("username", AesHelper.decrypt(prefs.getString("username", "")))
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)))
        setParam("company_id", prefs.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncTime)

        statement = database.compileStatement("INSERT OR REPLACE INTO list_of_companies" +
                "(id,company_id,company_name,tin_no)" +
                " VALUES(?,?,?,?)")
        // Because the transaction starts here rather than on page one, each exit from
        // onDownloadOrUploadComplete either ends it or chains to the next page.
        database.beginTransaction()
    }

    override fun getUrl() = "https://api.tradynamics.com/api/DownloadListOfCompanies/download"
    override fun getName() = SyncDataType.LIST_OF_COMPANIES_DOWNLOAD.toString()

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        if (stream == null) {
            if (database.inTransaction())
                database.endTransaction()
            return false
        }

        try {
            val jsonReader = JsonReader(InputStreamReader(stream, "UTF-8"))

            // The error flag and message are only collected here and acted on after the whole
            // object is consumed, so their key order does not matter.
            var hasError = false
            var errorMessage: String? = ""
            var name: String

            jsonReader.beginObject()
            while (jsonReader.hasNext()) {
                name = jsonReader.nextName()
                if (jsonReader.peek() === JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }

                when (name) {
                    TOTAL_PAGE -> pageCount = jsonReader.nextInt()
                    TOTAL_DATA -> totalDataCount = jsonReader.nextInt()
                    // parseData uses this value on the first record, so it only takes effect for
                    // page one if the server sends it before data.
                    CURRENT_SERVER_DATE -> lastSyncDateTime = jsonReader.nextString()
                    DATA -> parseData(jsonReader)
                    HAS_ERROR -> hasError = jsonReader.nextBoolean()
                    MESSAGE -> errorMessage = jsonReader.nextString()
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()

            jsonReader.close()
            stream.close()

            if (hasError) {
                message = errorMessage
                // Ending without setTransactionSuccessful rolls back the rows from earlier pages
                // too.
                database.endTransaction()
                return false
            } else {
                // compare the page just read, then move on to the next one
                return if (currentPage++ < pageCount) {
                    // Example: with pageCount 2, page 1 gives 1 < 2, so currentPage becomes 2 and
                    // page=2 is requested. Page 2 gives 2 < 2, which is false, so it commits. If
                    // total_page is absent, pageCount stays 0 and the first page commits.
                    startDownloadOrUpload(url + "?page=" + currentPage)
                } else {
                    database.setTransactionSuccessful()
                    database.endTransaction()
                    true
                }
            }
        } catch (e: Exception) {
            if (database.inTransaction())
                database.endTransaction()

            message = e.message
            e.printStackTrace()
            return false
        }
    }

    private fun parseData(jsonReader: JsonReader) {
        var name: String
        var deleted: Int
        var id: Int

        jsonReader.beginArray()
        while (jsonReader.hasNext()) {
            // update the last sync date once, on the first record
            if (!updatedLastSyncDateTime) {
                setSyncDate(lastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            jsonReader.beginObject()
            // Clearing means a field missing from this record is bound as NULL instead of keeping
            // the previous record's value.
            statement.clearBindings()
            // -1 marks that no id was seen. A deleted record without an id therefore deletes rows
            // whose id is -1.
            id = -1
            deleted = 0
            while (jsonReader.hasNext()) {
                name = jsonReader.nextName()
                if (jsonReader.peek() === JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }
                when (name) {
                    "id" -> {
                        id = jsonReader.nextInt()
                        statement.bindLong(1, id.toLong())
                    }
                    "company_id" -> {
                        statement.bindLong(2, jsonReader.nextLong())
                    }
                    "company_name" -> {
                        statement.bindString(3, jsonReader.nextString())
                    }
                    "deleted" -> deleted = if (jsonReader.nextInt() == 1) 1 else 0
                    "tin_no" -> statement.bindString(4, jsonReader.nextString())
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()

            // Live records go through INSERT OR REPLACE, so a re-sent record replaces the row it
            // conflicts with; flagged records are removed by id instead.
            if (deleted == 0) {
                statement.execute()
            } else {
                database.delete("list_of_companies", "id =?", arrayOf(id.toString()))
            }

            // The pre-increment makes the first record report 1, and the count carries across
            // pages.
            sendProgressUpdateBroadcast(context, ++dataCount, totalDataCount,
                    String.format(context.resources.getString(R.string.sync_msg_downloading),
                            getName()))
        }
        jsonReader.endArray()
    }

    /**
     * Top-level keys of each page's response.
     */
    companion object {
        const val MESSAGE = "message"
        const val TOTAL_PAGE = "total_page"
        const val TOTAL_DATA = "total_data"
        const val DELETED = "deleted"
        const val CURRENT_SERVER_DATE = "current_server_date"
        const val DATA = "data"
        const val HAS_ERROR = "has_error"
    }
}
