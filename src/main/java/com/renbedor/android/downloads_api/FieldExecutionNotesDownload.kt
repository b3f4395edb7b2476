/*
 * Downloads field execution notes page by page into field_execution_notes_setup. Building an
 * instance reads the credentials, compiles the insert and opens a database transaction at once, so
 * the instance must be driven to a final onDownloadOrUploadComplete call that ends the
 * transaction. Each response is parsed for its paging fields and its record array, and parseData
 * writes or deletes one row per record. The method then either requests the next page or commits.
 * The counters and the statement belong to each instance, and the page number is counted locally
 * rather than read from the response.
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

class FieldExecutionNotesDownload(private val context: Context) : SyncDownload() {

    private val database: SQLiteDatabase
    private var statement: SQLiteStatement
    private var preference: SharedPreferences
    private var currentPage = 0
    private var dataCount = 0
    private var pageCount = 0
    private var totalDataCount = 0
    private var mDatabase: SQLiteDatabase
    private var mLastSyncDateTime: String? = null
    private var updatedLastSyncDateTime: Boolean = false

    override fun getUrl(): String = "https://api.syncserver.example/api/DownloadFieldExecutionNotes/download"

    override fun getName(): String = SyncDataType.FIELD_EXECUTION_NOTE_DOWNLOAD.toString()

    init {
        database = RenbedorDatabase.getInstance(context).writableDatabase
        preference = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        currentPage = 1
        mDatabase = RenbedorDatabase.getInstance(context).writableDatabase
        // syncDate starts at the stored last sync time and changes only if parseData sees a
        // record.
        val syncTime: String? = getLastSyncTime(context)
        syncDate = syncTime
        setParam("username", AesHelper.decrypt(preference.getString("username", "")))
        setParam("password", AesHelper.decrypt(preference.getString("password", null)))
        setParam("company_id", preference.getString("company_id", ""))
        setParam("last_download_date_time", syncTime)
        // Parameters are bound by position: 1 id, 2 unique_id, 3 note, 4 company_id. The statement
        // stays open between pages.
        statement = database.compileStatement("INSERT OR REPLACE INTO field_execution_notes_setup(id,unique_id,note,company_id) VALUES(?,?,?,?)")
        // One transaction spans all pages; it is committed after the last page.
        database.beginTransaction()
    }

    /**
     * Returns true only when the last page parses without has_error and the transaction commits. A
     * null stream, has_error or an exception ends the transaction without marking it successful,
     * which rolls back all pages, and returns false. The statement is closed on each of these
     * ending paths but kept open while another page is requested, whose result is returned.
     */
    override fun onDownloadOrUploadComplete(`is`: InputStream?): Boolean {
        if (`is` == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            statement.close()
            return false
        }
        try {
            val reader = JsonReader(InputStreamReader(`is`, "UTF-8"))
            reader.beginObject()
            var hasError = false
            var errorMessage = ""
            while (reader.hasNext()) {
                // After has_error reads true the remaining keys are skipped, so the message is
                // kept only if it comes first: {"message":"x","has_error":true} reports x, while
                // {"has_error":true,"message":"x"} reports an empty message.
                if (hasError) {
                    reader.skipValue()
                    continue
                }
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (name) {
                    TOTAL_DATA -> totalDataCount = reader.nextInt()
                    HAS_ERROR -> hasError = reader.nextBoolean()
                    MESSAGE -> errorMessage = reader.nextString()
                    TOTAL_PAGE -> pageCount = reader.nextInt()
                    CURRENT_SERVER_DATE -> mLastSyncDateTime = reader.nextString()
                    DATA -> parseData(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            reader.close()
            `is`.close()
            if (hasError) {
                message = errorMessage
                database.endTransaction()
                statement.close()
            } else if (currentPage++ < pageCount) {
                return startDownloadOrUpload(url + "?page=" + currentPage)
            } else {
                database.setTransactionSuccessful()
                database.endTransaction()
                statement.close()
                return true
            }
        } catch (e: Exception) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            statement.close()
            message = e.message
            e.printStackTrace()
        }

        return false
    }

    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            // The server date is applied once, at the first record, and it must come before the
            // data key in the response to be non-null here.
            if (!updatedLastSyncDateTime) {
                syncDate = mLastSyncDateTime
                updatedLastSyncDateTime = true
            }
            reader.beginObject()
            // Clearing at the start of each record makes a field that this record omits go in as
            // NULL instead of keeping the previous record's value.
            statement.clearBindings()
            var id = -1
            var isDeleted = false
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (name) {
                    "id" -> {id = reader.nextInt(); statement.bindLong(1, id.toLong())}
                    "unique_id" -> statement.bindString(2, reader.nextString())
                    "note" -> statement.bindString(3, reader.nextString())
                    "company_id" -> statement.bindString(4, reader.nextString())
                    // Only the number 1 marks the note as deleted.
                    DELETED -> isDeleted = reader.nextInt() == 1
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // Deleted records are removed by id, and a record with no id targets -1. Other records
            // use INSERT OR REPLACE, which replaces any existing row that conflicts with the new
            // one.
            if (isDeleted) {
                database.delete("field_execution_notes_setup", "id =?", arrayOf(id.toString()))
            } else {
                statement.execute()
            }
            // dataCount counts deleted and stored records alike across all pages, measured against
            // total_data.
            sendProgressUpdateBroadcast(context, ++dataCount, totalDataCount, "Downloading Field Execution notes")
        }
        reader.endArray()
    }

    companion object {
        const val TOTAL_DATA = "total_data"
        const val DATA = "data"
        const val HAS_ERROR = "has_error"
        const val MESSAGE = "message"
        const val CURRENT_SERVER_DATE = "current_server_date"
        const val TOTAL_PAGE = "total_page"
        const val DELETED = "deleted"
    }
}
