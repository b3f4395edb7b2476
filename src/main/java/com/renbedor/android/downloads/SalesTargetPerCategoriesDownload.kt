/*
 * Downloads per-category sales targets page by page and writes them into
 * sales_target_per_product_per_categories. The constructor compiles a single INSERT OR REPLACE
 * statement and sets the request parameters. onDownloadOrUploadComplete reads each page's envelope
 * and passes the data array to parseData, which binds, writes or deletes one row per element. One
 * transaction spans every page: it opens on the first page and commits after the last. A null
 * stream, a server error flag or an exception ends it unsuccessfully instead.
 */
package com.renbedor.android.downloads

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

class SalesTargetPerCategoriesDownload(val context: Context) : SyncDownload() {
    private val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private val perCategories: SQLiteStatement
    /**
     * Starts at 1 so that the first callback opens the transaction. After that it is set from
     * current_page and advanced for the next request.
     */
    private var currentPage = 1
    private var pageCount = 0
    /**
     * dataCount keeps running across pages and is reported against the server's totalDataCount.
     */
    private var totalDataCount = 0
    private var dataCount = 0
    /**
     * Server date held until the first data record, when it becomes the sync date.
     */
    private var mLastSyncDateTime: String? = null
    private var updatedLastSyncDateTime = false

    companion object {
        private const val HAS_ERROR = "has_error"
        private const val TOTAL_DATA_COUNT = "total_data_count"
        private const val TOTAL_PAGE = "total_page"
        private const val CURRENT_PAGE = "current_page"
        private const val CURRENT_SERVER_DATE = "current_server_date"
        private const val DATA = "data"
        private const val DELETED = "deleted"
    }

    init {
        // Columns bind in the order id, branch_code, scheduled_date, target, category. A row with
        // a conflicting key is replaced rather than rejected.
        perCategories = database.compileStatement("INSERT OR REPLACE INTO sales_target_per_product_per_categories" +
                "(id,branch_code,scheduled_date,target,category) VALUES(?,?,?,?,?)")

        // The stored last sync time sets the initial sync date and is sent as
        // last_download_date_time.
        currentPage = 1
        val last_sync_time = getLastSyncTime(context)
        setSyncDate(last_sync_time)
        val pref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(pref.getString("username", "")))
        setParam("password", AesHelper.decrypt(pref.getString("password", null)))
        setParam("company_id", pref.getString("company_id", ""))
        setParam("last_download_date_time", last_sync_time)
    }

    override fun getUrl(): String {
        return "https://api.fieldsales.example/api/DownloadSalesTargetPerCategory/download"
    }

    override fun getName(): String {
        return SyncDataType.SALES_TARGET_PER_CATEGORIES.toString()
    }

    /**
     * Same paging contract as the other downloads. It returns false after rolling back all pages,
     * true after the final commit, or the result of requesting the next page.
     */
    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        if (inputStream == null) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            return false
        }
        // Later pages skip this because currentPage has been advanced past 1 by then.
        if (currentPage == 1) {
            database.beginTransaction()
        }
        try {
            val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                if (name != null) {
                    when (name) {
                        // A true has_error stops reading at once and discards everything written
                        // so far.
                        HAS_ERROR -> {
                            val hasError = reader.nextBoolean()
                            if (hasError) {
                                if (database.inTransaction()) {
                                    database.endTransaction()
                                }
                                return false
                            }
                        }
                        TOTAL_DATA_COUNT -> totalDataCount = reader.nextInt()
                        CURRENT_PAGE -> currentPage = reader.nextInt()
                        CURRENT_SERVER_DATE -> mLastSyncDateTime = reader.nextString()
                        TOTAL_PAGE -> pageCount = reader.nextInt()
                        // Keys that come after data have no effect on this page's parsing, so
                        // total_data_count and current_server_date must come before it.
                        DATA -> parseData(reader)
                        else -> reader.skipValue()
                    }
                } else reader.skipValue()
            }
            reader.endObject()
            reader.close()
            inputStream.close()
            // Trace with total_page 2: page 1 compares 1<2 and requests ?page=2, while page 2
            // compares 2<2, sets currentPage to 3 and commits.
            if (currentPage++ < pageCount) {
                val url = getUrl() + "?page=" + currentPage
                return startDownloadOrUpload(url)
            }
            database.setTransactionSuccessful()
            database.endTransaction()
        } catch (e: Exception) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            setMessage(e.message)
            e.printStackTrace()
            return false
        }
        return true
    }

    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            // Only the first record of the run updates the sync date, so an empty result keeps the
            // previous one.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }

            reader.beginObject()
            var id = -1
            var isDeleted = false
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                if (name != null) {
                    when (name) {
                        "id" -> {
                            id = reader.nextInt()
                            perCategories.bindLong(1, id.toLong())
                        }
                        "branch_code" -> perCategories.bindString(2, reader.nextString())
                        "scheduled_date" -> perCategories.bindString(3, DateTimeUtils.removedTDateTimeGetYmd(reader.nextString()))
                        "target" -> perCategories.bindLong(4, reader.nextLong())
                        "category" -> perCategories.bindString(5, reader.nextString())
                        DELETED -> isDeleted = reader.nextInt() == 1
                        else -> reader.skipValue()
                    }
                } else reader.skipValue()
            }
            reader.endObject()
            // A deleted value of 1 removes the row by id; anything else inserts or replaces it
            // with the bound values.
            if (isDeleted) {
                database.delete("sales_target_per_product_per_categories", "id =? ", arrayOf(id.toString()))
            } else {
                perCategories.execute()
            }
            // Clearing makes any column absent from the next element NULL rather than carrying
            // this element's value over.
            perCategories.clearBindings()

            // The count runs across pages. For example, with 50 elements per page, the 3rd element
            // of page 2 reports 53.
            sendProgressUpdateBroadcast(context, ++dataCount, totalDataCount,
                    String.format(context.resources.getString(R.string.sync_msg_downloading), getName()))
        }
        reader.endArray()
    }
}
