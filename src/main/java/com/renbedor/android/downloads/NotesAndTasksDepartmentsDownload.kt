/*
 * Downloads notes-and-tasks departments page by page into notes_and_tasks_departments, deleting or
 * upserting each entry inside one transaction that covers all pages. Credentials, company id and
 * last sync time are set as request parameters at construction. onDownloadOrUploadComplete handles
 * paging, the server date and the error flag, and hands the data array to parseData. It then
 * chains to the next page or commits. Any failure or has_error ends the transaction without
 * success, so a partial download leaves the table as it was before.
 */
package com.renbedor.android.downloads

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class NotesAndTasksDepartmentsDownload(val context: Context) : SyncDownload() {
    private val database: SQLiteDatabase = (RenbedorDatabase.getInstance(context).writableDatabase)
    /**
     * Upsert statement reused for every department, binding id as parameter 1 and department as
     * parameter 2.
     */
    private val notesAndTask = database.compileStatement("INSERT OR REPLACE INTO notes_and_tasks_departments(id,department) VALUES(?,?)")
    private var dataCount = 0
    private var totalDataCount = 0
    private var pageCount = 0
    /**
     * The value 1 marks the first response, the only one that begins the transaction.
     */
    private var currentPage: Int = 1

    init {
        val pref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(pref.getString("username", "")))
        // Unlike username and company_id, a missing password falls back to null before
        // AesHelper.decrypt.
        setParam("password", AesHelper.decrypt(pref.getString("password", null)))
        setParam("company_id", pref.getString("company_id", ""))
        setParam("last_download_date_time", getLastSyncTime(context))
    }

    override fun getUrl(): String {
        return "https://api.salesync.example/api/DownloadNotesAndTasksDepartments/download"
    }

    override fun getName(): String {
        return SyncDataType.NOTES_AND_TASKS_DEPARTMENTS_DOWNLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(responseStream: InputStream?): Boolean {
        if (responseStream == null) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            return false
        }
        // Pages after the first skip this step and write into the transaction already open.
        if (currentPage == 1) {
            database.beginTransaction()
        }
        try {
            val reader = JsonReader(InputStreamReader(responseStream, "UTF-8"))
            reader.beginObject()
            while (reader.hasNext()) {
                val key = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (key) {
                    CURRENT_PAGE -> currentPage = reader.nextInt()
                    TOTAL_DATA_COUNT -> totalDataCount = reader.nextInt()
                    TOTAL_PAGE -> pageCount = reader.nextInt()
                    // Stores the server date only while syncDate is null, so the first page's date
                    // wins over later ones.
                    CURRENT_SERVER_DATE -> if (syncDate == null) {
                        syncDate = reader.nextString()
                    } else {
                        reader.skipValue()
                    }
                    DATA -> {
                        parseData(reader)
                    }
                    HAS_ERROR -> {
                        // A false has_error changes nothing, while a true one rolls back all pages
                        // and returns false.
                        if (reader.nextBoolean()) {
                            if (database.inTransaction()) {
                                database.endTransaction()
                            }
                            return false
                        }
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            reader.close()
            responseStream.close()
            // Pre-increment means page n asks for page n + 1 while n + 1 <= total_page. With
            // total_page 1, 2 <= 1 fails and the single page commits.
            return if (++currentPage <= pageCount) {
                startDownloadOrUpload("$url?page=$currentPage")
            } else {
                database.setTransactionSuccessful()
                database.endTransaction()
                true
            }
        } catch (ex: Exception) {
            // Covers JSON and SQLite failures alike: roll back, record the message, then return
            // false below.
            if (database.inTransaction()) {
                database.endTransaction()
            }
            message = ex.message
            ex.printStackTrace()
        }
        return false
    }

    @Throws(IOException::class)
    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            // Fresh per object, so neither the id nor the deletion flag leaks from the previous
            // entry.
            var id = -1
            var isDeleted = false
            reader.beginObject()
            while (reader.hasNext()) {

                val key = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (key) {
                    "id" -> {
                        id = reader.nextInt()
                        notesAndTask.bindLong(1, id.toLong())
                    }
                    "department" -> {
                        notesAndTask.bindString(2, reader.nextString())
                    }
                    DELETED -> {
                        // The deleted flag is read as an integer, and only 1 counts.
                        isDeleted = reader.nextInt() == 1
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // Deleted entries are removed by id, and everything else goes through the upsert.
            if (isDeleted) {
                database.delete("notes_and_tasks_departments", "id =?", arrayOf(id.toString()))
            } else {
                notesAndTask.execute()
            }
            // Clears the bindings for every entry so that a missing department is written as NULL.
            notesAndTask.clearBindings()
            // Progress counts every parsed entry against total_data_count, deletions included.
            sendProgressUpdateBroadcast(context, ++dataCount, totalDataCount, name)
        }
        reader.endArray()
    }

    companion object {
        private const val HAS_ERROR = "has_error"
        private const val CURRENT_SERVER_DATE = "current_server_date"
        private const val DATA = "data"
        private const val DELETED = "deleted"
        private const val TOTAL_DATA_COUNT = "total_data_count"
        private const val TOTAL_PAGE = "total_page"
        private const val CURRENT_PAGE = "current_page"


    }
}
