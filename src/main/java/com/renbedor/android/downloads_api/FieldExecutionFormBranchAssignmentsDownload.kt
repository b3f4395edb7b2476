/*
 * Downloads branch-to-form assignments from the sync server page by page and mirrors them into
 * field_execution_by_branches. The base SyncDownload runs each request and hands the response body
 * to onDownloadOrUploadComplete. That method reads the paging fields, passes the record array to
 * parseData, and then either asks for the next page or commits. The database handle, the compiled
 * insert and the paging counters live in the companion object, so every instance works on the same
 * state. All pages share one transaction, so a failure on any page discards the rows stored by
 * earlier pages.
 */
package com.renbedor.android.downloads_api

import android.content.Context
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

class FieldExecutionFormBranchAssignmentsDownload(private val mContext: Context) : SyncDownload() {
    init {
        // The stored last sync time is sent as last_download_date_time and also kept as syncDate;
        // syncDate stays at this value unless parseData sees at least one record.
        val syncTime: String? = getLastSyncTime(mContext)
        syncDate = syncTime
        mDatabase = RenbedorDatabase.getInstance(mContext).writableDatabase
        val preference = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(preference.getString("username", null)))
        setParam("password", AesHelper.decrypt(preference.getString("password", null)))
        setParam("company_id", preference.getString("company_id", null))
        setParam("last_download_date_time", syncTime)
        mCurrentPage = 1
        mDataCount = 0
        updatedLastSyncDateTime = false
        // parseData binds the five parameters by position, and the same statement is reused for
        // every record of every page.
        mStatement = mDatabase!!.compileStatement("INSERT OR REPLACE INTO field_execution_by_branches(online_id,branch_id,branch_name,form_id,form_code) VALUES(?,?,?,?,?)")
    }

    override fun getUrl(): String = "https://api.syncserver.example/api/DownloadFieldExecutionBranchAssignments/download"

    override fun getName(): String = SyncDataType.FIELD_EXECUTION_FORM_BRANCH_ASSIGNMENTS_DOWNLOAD.toString()

    /**
     * Returns true only after the last page parses without has_error and the transaction commits.
     * A null stream, has_error true or any exception ends the transaction without marking it
     * successful, which rolls back every page stored so far, and returns false. For a page that is
     * not the last, the result of the next page's request is returned.
     */
    override fun onDownloadOrUploadComplete(`is`: InputStream?): Boolean {
        var hasError = false
        if (`is` == null) {
            if (mDatabase!!.inTransaction()) {
                mDatabase!!.endTransaction()
            }
            return false
        }
        // One transaction spans all pages; it is committed after the last page.
        if (mCurrentPage == 1) {
            mDatabase!!.beginTransaction()
        }
        try {
            val reader = JsonReader(InputStreamReader(`is`, "UTF-8"))
            reader.beginObject()
            while (reader.hasNext()) {
                // Once has_error reads true, every later entry of the response is skipped
                // unparsed, including the data array if it comes after.
                if (hasError) {
                    reader.skipValue()
                    continue
                }
                val name = reader.nextName()
                // A null value is skipped, so the field keeps its earlier value; init does not
                // reset the page count or the server date, so they may still hold values from a
                // previous page or run.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (name) {
                    JSON_TOTAL_DATA_COUNT -> mTotalDataCount = reader.nextInt()
                    JSON_HAS_ERROR -> hasError = reader.nextBoolean()
                    // mCurrentPage takes the page number that the server reports, so the next
                    // request is built from that number rather than from a local count.
                    JSON_CURRENT_PAGE -> mCurrentPage = reader.nextInt()
                    JSON_TOTAL_PAGE -> mPageCount = reader.nextInt()
                    JSON_SERVER_DATE -> mLastSyncDateTime = reader.nextString()
                    JSON_DATA -> parseData(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            reader.close()
            `is`.close()
            if (!hasError) {
                // The post-increment compares before it advances. With current_page 1 and
                // total_page 3, 1 < 3, so page 2 is requested; on page 3, 3 < 3 is false and the
                // transaction commits. If total_page is 0, the first page is treated as the last.
                return if (mCurrentPage++ < mPageCount) {
                    startDownloadOrUpload(url + "?page=" + mCurrentPage)
                } else {
                    if (mDatabase!!.inTransaction()) {
                        mDatabase!!.setTransactionSuccessful()
                        mDatabase!!.endTransaction()
                    }
                    true
                }
            } else mDatabase!!.endTransaction()
        } catch (e: Exception) {
            if (mDatabase!!.inTransaction()) {
                mDatabase!!.endTransaction()
            }
            // message carries the exception text out through the base class.
            message = e.message
            e.printStackTrace()
        }
        return false
    }

    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            // The sync date moves to the server date once per run, at the first record;
            // current_server_date must come before the data key in the response, or an older value
            // is used.
            if (!updatedLastSyncDateTime) {
                syncDate = mLastSyncDateTime
                updatedLastSyncDateTime = true
            }
            reader.beginObject()
            // A record without an id keeps -1, so the delete below targets online_id -1.
            var id = -1
            var isDeleted = false
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    JSON_ID -> {
                        id = reader.nextInt();mStatement!!.bindLong(1, id.toLong())
                    }
                    JSON_BRANCH_ID -> mStatement!!.bindLong(2, reader.nextInt().toLong())
                    JSON_BRANCH_NAME -> mStatement!!.bindString(3, reader.nextString())
                    JSON_FORM_ID -> mStatement!!.bindLong(4, reader.nextInt().toLong())
                    JSON_FORM_CODE -> mStatement!!.bindString(5, reader.nextString())
                    // Only the number 1 marks a row as deleted.
                    JSON_DELETED -> isDeleted = reader.nextInt() == 1
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
            // Each record first removes its existing row by online_id. A record flagged as deleted
            // stops there, and any other record is inserted again, so updates and deletions take
            // one path.
            mDatabase!!.delete("field_execution_by_branches", "online_id = ? ",
                    arrayOf(id.toString()))
            if (!isDeleted) {
                mStatement!!.executeInsert()
            }
            // Clearing after each record stops a field that the next record omits from inheriting
            // this record's value; an unbound parameter is inserted as NULL.
            mStatement!!.clearBindings()
            // mDataCount runs across all pages and counts deleted records too, so with 150 records
            // per page it reports 150 of 300 after the first page.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount,
                    "Downloading Field execution form branch assignments")

        }
        reader.endArray()
    }

    companion object {
        private const val JSON_DATA = "branch_tags"
        private const val JSON_TOTAL_DATA_COUNT = "total_data_count"
        private const val JSON_TOTAL_PAGE = "total_page"
        private const val JSON_HAS_ERROR = "has_error"
        private const val JSON_CURRENT_PAGE = "current_page"
        private const val JSON_SERVER_DATE = "current_server_date"
        private const val JSON_ID = "id"
        private const val JSON_BRANCH_ID = "branch_id"
        private const val JSON_BRANCH_NAME = "branch"
        private const val JSON_FORM_ID = "form_id"
        private const val JSON_FORM_CODE = "form_code"
        private const val JSON_DELETED = "deleted_status"
        /**
         * Companion fields are shared by every instance in the process. init resets the page
         * counter, the row count and the sync-date flag, so each run starts at page 1.
         */
        private var mLastSyncDateTime: String? = null
        private var updatedLastSyncDateTime: Boolean = false
        private lateinit var mStatement: SQLiteStatement
        private lateinit var mDatabase: SQLiteDatabase
        private var mTotalDataCount: Int = 0
        private var mDataCount: Int = 0
        private var mCurrentPage = 1
        private var mPageCount: Int = 0
    }
}
