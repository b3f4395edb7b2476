/*
 * Downloads asset NFC reasons from a paged JSON endpoint into asset_nfc_reasons, inserting or
 * deleting one row per entry. The constructor sets the request parameters and opens the
 * transaction. onDownloadOrUploadComplete either requests the next page with the transaction still
 * open, or commits and closes it after the last page; every failure path ends it without
 * committing. The server can reposition the page cursor through current_page, and parseReasons
 * updates progress counters kept on the instance.
 */
package com.renbedor.android.downloads

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class NfcReasonsDownload(val context: Context) : SyncDownload() {
    private val db : SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private var dataCount = 0
    private var totalDataCount = 0
    private var pageCount = 0
    /**
     * A 1-based page cursor. A current_page value in the response overwrites it before it is
     * advanced.
     */
    private var currentPage = 1

    private val queryReasons: SQLiteStatement

    init {
        // Compiled once and reused for every reason. INSERT OR REPLACE overwrites a stored row
        // with the same id.
        queryReasons = db.compileStatement("INSERT OR REPLACE INTO asset_nfc_reasons(id,reason) VALUES(?,?)")

        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", "")))
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)))
        setParam("company_id", sharedPreferences.getString("company_id", ""))
        // No sync date is set here; it changes only when a response contains current_server_date.
        setParam("last_download_date_time", getLastSyncTime(context))

        // Opened at construction and left open until onDownloadOrUploadComplete ends it, so the
        // transaction spans every page of this instance.
        db.beginTransaction()

    }

    override fun getUrl(): String {
        return "https://api.fieldsync.example/api/DownloadAssetTracker/downloadReasons"
    }

    override fun getName(): String {
        return SyncDataType.NFC_REASONS.toString()
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        var jr: JsonReader?
        var success = true
        val CURRENT_PAGE = "current_page"

        // A missing body rolls back whatever earlier pages wrote.
        if (inputStream == null) {
            if (db.inTransaction())
                db.endTransaction()
            return false
        }

        try {
            jr = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            jr.beginObject()
            while (jr.hasNext()) {
                // No null check is made here. A JSON null under a typed key makes nextInt,
                // nextString or nextBoolean throw, which is caught below and rolls back the
                // download.
                when (jr.nextName()) {
                    TOTAL_DATA_COUNT -> totalDataCount = jr.nextInt()
                    TOTAL_PAGE -> pageCount = jr.nextInt()
                    // Example: a response with current_page 2 and total_page 2 sets the cursor to
                    // 2, the increment makes it 3, and 3 is above 2, so the download commits.
                    CURRENT_PAGE -> currentPage = jr.nextInt()
                    // Applied at once, whether or not this page contains any rows.
                    CURRENT_SERVER_DATE -> setSyncDate(jr.nextString())
                    DATA -> parseReasons(jr)
                    HAS_ERROR -> if(jr.nextBoolean()) {
                        success = false
                        break
                    }
                    else -> jr.skipValue()
                }
            }

            if (success) {
                jr.endObject()

                currentPage += 1
                if (currentPage <= pageCount) {
                    val nextUrl = getUrl() + "?page=" + currentPage
                    // The transaction is deliberately not ended on this path, so the next page
                    // keeps writing into it.
                    success = startDownloadOrUpload(nextUrl)
                } else {
                    db.setTransactionSuccessful()
                    db.endTransaction()
                }
            } else {
                if (db.inTransaction())
                    db.endTransaction()
            }

        } catch (e: Exception) {
            // Rolls back every page when parsing or a database write fails.
            if (db.inTransaction())
                db.endTransaction()
            success = false
            setMessage(e.message)
            e.printStackTrace()
        }

        return success
    }

    private fun parseReasons(jr: JsonReader) {
        jr.beginArray()
        while (jr.hasNext()) {
            jr.beginObject()
            var isDeleted = false
            var id = -1
            while (jr.hasNext()) {
                val name = jr.nextName()
                when (name) {
                    ID -> {
                        id = jr.nextInt()
                        queryReasons.bindLong(1, id.toLong())
                    }
                    REASON -> queryReasons.bindString(2, jr.nextString())
                    DELETED -> isDeleted = jr.nextInt() == 1
                    else -> jr.skipValue()
                }
            }
            jr.endObject()

            // Deleting uses id -1 when the entry carries no id.
            if (isDeleted)
                db.delete("asset_nfc_reasons", "id = ? " ,
                        arrayOf(id.toString()))
            else
                queryReasons.executeInsert()

            // Needed because a missing reason key would otherwise leave the previous entry's value
            // bound.
            queryReasons.clearBindings()
            dataCount += 1
            // The progress text is fixed rather than taken from getName().
            sendProgressUpdateBroadcast(this.context, dataCount, totalDataCount, "Downloading Assets")
        }
        jr.endArray()
    }

    companion object {
        private const val TOTAL_DATA_COUNT = "total_data_count"
        private const val TOTAL_PAGE = "total_page"
        private const val DATA = "data"
        private const val HAS_ERROR = "has_error"
        private const val CURRENT_SERVER_DATE = "current_server_date"
        private const val ID = "id"
        private const val REASON = "reason"
        private const val DELETED = "deleted"
    }

}
