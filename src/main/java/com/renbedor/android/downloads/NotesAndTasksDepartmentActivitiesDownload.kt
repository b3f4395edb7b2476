/*
 * Downloads notes-and-tasks department activities page by page. It upserts or deletes rows in
 * notes_and_tasks_department_activities inside one transaction, opened on the first page and
 * committed after the last. The constructor puts credentials, company id and last sync time into
 * the request parameters. onDownloadOrUploadComplete reads the paging fields and the error flag
 * and passes the data array to parseData. It then either requests the next page or commits. Paging
 * counters are per-instance fields, unlike the companion-held state of the no-order download.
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

class NotesAndTasksDepartmentActivitiesDownload(val context: Context) : SyncDownload() {
    private val database: SQLiteDatabase=(RenbedorDatabase.getInstance(context).writableDatabase)
    /**
     * Reusable upsert whose parameters are id, activity and department_name, in that order.
     */
    private val notesAndTaskActivities=database.compileStatement("INSERT OR REPLACE INTO notes_and_tasks_department_activities(id,activity,department_name) VALUES(?,?,?)")
    private var dataCount = 0
    private var totalDataCount = 0
    private var pageCount = 0
    /**
     * Starts at 1 so that the first response opens the transaction. Each response then overwrites
     * it with current_page.
     */
    private var currentPage: Int = 1


    init {
        val pref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        // When absent, username and company_id default to an empty string and password defaults to
        // null. Only username and password pass through AesHelper.decrypt.
        setParam("username", AesHelper.decrypt(pref.getString("username", "")))
        setParam("password", AesHelper.decrypt(pref.getString("password", null)))
        setParam("company_id", pref.getString("company_id", ""))
        setParam("last_download_date_time", getLastSyncTime(context))
    }
    override fun getUrl(): String {
        return "https://api.salesync.example/api/DownloadNotesAndTasksDepartmentActivities/download"
    }

    override fun getName(): String {
        return SyncDataType.NOTES_AND_TASKS_DEPARTMENT_ACTIVITIES_DOWNLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(responseStream: InputStream?): Boolean {
        if (responseStream == null) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            return false
        }
        // Later pages arrive with currentPage already past 1, so they join the first page's
        // transaction.
        if (currentPage == 1) {
            database.beginTransaction()
        }
        try {
            val reader = JsonReader(InputStreamReader(responseStream, "UTF-8"))
            reader.beginObject()
            while (reader.hasNext())
            {
                val key = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (key) {
                    CURRENT_PAGE -> currentPage = reader.nextInt()
                    TOTAL_DATA_COUNT -> totalDataCount = reader.nextInt()
                    TOTAL_PAGE -> pageCount = reader.nextInt()
                    // Keeps only the first server date seen. Once syncDate is non-null, dates from
                    // later pages are skipped.
                    CURRENT_SERVER_DATE -> if (syncDate == null) {
                        syncDate=reader.nextString()
                    }else{
                        reader.skipValue()
                    }
                    DATA -> {
                        parseData(reader)
                    }
                    HAS_ERROR -> {
                        // A true has_error ends the transaction without success, which discards
                        // the rows of all pages so far, and stops parsing at once.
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
            // Example: current_page 2 with total_page 3 gives 3 <= 3, so page 3 is fetched. On
            // page 3, 4 <= 3 fails and the transaction commits. If total_page is missing,
            // pageCount stays 0, so the first page alone is committed.
            return if (++currentPage <= pageCount) {
                startDownloadOrUpload("$url?page=$currentPage")
            } else {
                database.setTransactionSuccessful()
                database.endTransaction()
                true
            }
        } catch (ex: Exception) {
            // Any parse or database failure rolls back every page and stores the message for the
            // caller.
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
            // id resets to -1 for each object, so a deletion with no id targets id -1 rather than
            // the previous object's id.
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
                        notesAndTaskActivities.bindLong(1, id.toLong())
                    }
                    "activity" -> {
                        notesAndTaskActivities.bindString(2, reader.nextString())
                    }
                    "department_name" -> {
                        notesAndTaskActivities.bindString(3, reader.nextString())
                    }
                    DELETED -> {
                        // Only the integer 1 marks a deletion; any other value leads to an upsert.
                        isDeleted = reader.nextInt() == 1
                    }

                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // A deleted entry is removed by id instead of inserted, and its bound values are
            // thrown away by clearBindings below.
            if (isDeleted) {
                database.delete("notes_and_tasks_department_activities","id =?", arrayOf(id.toString()))
            } else {
                notesAndTaskActivities.execute()
            }
            // Cleared for every object, so a field that is absent is written as NULL rather than
            // carried over.
            notesAndTaskActivities.clearBindings()
            // Deletions count toward progress the same as upserts.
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
