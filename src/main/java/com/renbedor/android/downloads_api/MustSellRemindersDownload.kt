/*
 * Downloads must-sell reminder rows from a paged JSON endpoint and mirrors them into the
 * must_sell_reminders table. The constructor sets the request parameters, compiles one upsert
 * statement and opens a write transaction. Each page response reaches onDownloadOrUploadComplete,
 * which reads the header fields and hands the data array to parseData. parseData upserts or
 * deletes one row per element and broadcasts progress. While pages remain, the next page is
 * requested with the transaction still open. It is committed only after the last page, and an
 * error flag, exception or null stream ends it without commit, which rolls back every page.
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

import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class MustSellRemindersDownload(private val context: Context) : SyncDownload() {
    private var mDatabase: SQLiteDatabase? = null
    private val database: SQLiteDatabase
    private var statement: SQLiteStatement
    private var preference: SharedPreferences
    /**
     * 1-based page number kept on this instance across pages; it is advanced in
     * onDownloadOrUploadComplete before the next page is requested.
     */
    private var currentPage: Int = 1

    private var mLastSyncDateTime: String? = null
    /**
     * Makes setSyncDate run only for the first data element of the whole download, not once per
     * page.
     */
    private var updatedLastSyncDateTime = false
    private var pageCount = 0
    private var totalDataCount = 0
    private var dataCount = 0

    override fun getUrl(): String {
        return "https://api.salestrack.example/api/DownloadMustSellReminders/download"
    }

    override fun getName(): String {
        return SyncDataType.MUST_SELL_REMINDERS_DOWNLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {

        // A null stream ends the open transaction without marking it successful, which discards
        // rows written by earlier pages.
        if (inputStream == null) {


            if (mDatabase?.inTransaction()!!) {
                mDatabase?.endTransaction()
            }

            return false
        }

        try {

            val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            reader.beginObject()

            var hasError = false
            var errorMessage = ""

            while (reader.hasNext()) {

                // Once has_error has been read as true, every later value in the object is skipped
                // unread, so a data array that follows it is not applied.
                if (hasError) {

                    reader.skipValue()
                } else {

                    val name = reader.nextName()

                    if (reader.peek() == JsonToken.NULL) {

                        reader.skipValue()
                        continue
                    }

                    when (name) {

                        HAS_ERROR -> hasError = reader.nextBoolean()
                        MESSAGE -> errorMessage = reader.nextString()
                        TOTAL_PAGE -> pageCount = reader.nextInt()
                        CURRENT_SERVER_DATE -> mLastSyncDateTime = reader.nextString()
                        TOTAL_DATA -> totalDataCount = reader.nextInt()
                        DATA -> parseData(reader)

                        else -> reader.skipValue()
                    }
                }
            }

            reader.endObject()
            reader.close()
            inputStream.close()

            return when {

                hasError -> {

                    setMessage(errorMessage)
                    // Ending without setTransactionSuccessful rolls back every page written so
                    // far.
                    database.endTransaction()
                    false
                }
                else -> {

                    // The post-increment compares the page just processed. With pageCount 3, page
                    // 1 checks 1 < 3 and requests page=2, page 2 requests page=3, and page 3
                    // checks 3 < 3 and commits. A missing total_page leaves pageCount at 0, so the
                    // first page commits.
                    if (currentPage++ < pageCount) {
                        startDownloadOrUpload("$url?page=$currentPage")
                    } else {
                        database.setTransactionSuccessful()
                        database.endTransaction()
                        true
                    }
                }
            }

        } catch (e: Exception) {

            if (mDatabase?.inTransaction()!!) {
                mDatabase?.endTransaction()
            }

            setMessage(e.message)
            e.printStackTrace()
        }

        return false
    }

    @Throws(IOException::class)
    private fun parseData(reader: JsonReader) {
        reader.beginArray()

        while (reader.hasNext()) {

            // Runs only when the array has at least one element. current_server_date must come
            // before data in the response for its value to be the one passed here.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }

            reader.beginObject()
            // Clears the previous element's values, so a field that is absent or null here is
            // stored as NULL rather than reused.
            statement.clearBindings()

            var deleted = 0
            var id = -1

            while (reader.hasNext()) {

                val name = reader.nextName()

                if (reader.peek() == JsonToken.NULL) {

                    reader.skipValue()
                    continue
                }

                when (name) {

                    "id" -> {
                        id = reader.nextInt()
                        statement.bindLong(1, id.toLong())
                    }
                    "account_classification_code" -> statement.bindString(2, reader.nextString())
                    "product_code" -> statement.bindString(3, reader.nextString())
                    "product_name" -> statement.bindString(4, reader.nextString())
                    DELETED -> deleted = if (reader.nextInt() == 1) 1 else 0
                    else -> reader.skipValue()
                }
            }

            reader.endObject()

            // A deleted element removes the row by id; any other element goes through INSERT OR
            // REPLACE, so a repeated id overwrites the earlier row.
            if (deleted == 1) {
                database.delete("must_sell_reminders",
                    "id =?",
                    arrayOf(id.toString()))
            } else {
                statement.execute()
            }

            sendProgressUpdateBroadcast(
                context,
                ++dataCount,
                totalDataCount,
                "Downloading Must Sell Reminders")
        }

        reader.endArray()
    }

    companion object {
        const val DELETED = "deleted"

        const val HAS_ERROR = "has_error"
        const val MESSAGE = "message"
        const val CURRENT_SERVER_DATE = "current_server_date"
        const val DATA = "data"
        const val TOTAL_PAGE = "total_page"
        const val TOTAL_DATA = "total_data"
    }

    init {
        database = RenbedorDatabase.getInstance(context).writableDatabase
        preference = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        currentPage = 1
        mDatabase = RenbedorDatabase.getInstance(context).writableDatabase

        val lastSyncTime = getLastSyncTime(context)
        setSyncDate(lastSyncTime)
        setParam("username", AesHelper.decrypt(preference.getString("username", "")))
        setParam("password", AesHelper.decrypt(preference.getString("password", null)))
        setParam("company_id", preference.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncTime)

        statement = database.compileStatement("INSERT OR REPLACE INTO must_sell_reminders(id,account_classification_code,product_code,product_name) VALUES(?,?,?,?)")
        // This transaction stays open across every page request and is closed only in
        // onDownloadOrUploadComplete.
        database.beginTransaction()
    }
}
