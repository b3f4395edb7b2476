/*
 * Downloads subordinate schedule tracker rows page by page and applies them to the local
 * subordinate_schedule_tracker table as upserts or deletions. The database handle and an
 * eight-parameter insert are created with the object, and the init block adds the credential and
 * last-sync parameters to the request. onDownloadOrUploadComplete reads each page's JSON envelope,
 * passes the data array to parseData, then requests the next page or commits. One transaction
 * opened on page 1 spans every page, so a null stream, an error flag or an exception rolls back
 * all rows already applied.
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
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class   SubordinateScheduleTrackerDownload(val context:Context): SyncDownload() {
    private var mTotalDataCount = 0
    private var mLastSyncDateTime: String? = null
    private var mDataCount = 0
    private var mCurrentPage = 1
    private var mPageCount = 0
    private var updatedLastSyncDateTime = false
    /**
     * Property initializers run before the init block, so the database and the compiled statement
     * exist before any request parameter is set.
     */
    private val mDatabase: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private val mStatement: SQLiteStatement = mDatabase.compileStatement("INSERT OR REPLACE INTO subordinate_schedule_tracker(id,subordinate_schedule_id,branch_code,diser_name,scheduled_date,to_repeat,repeat_until,diser_duration) VALUES(?,?,?,?,?,?,?,?)")

    init {
        val lastSyncTime = getLastSyncTime(context)
        setSyncDate(lastSyncTime)
        val sharedPref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(sharedPref.getString("username", null)))
        setParam("password", AesHelper.decrypt(sharedPref.getString("password", null)))
        setParam("company_id", sharedPref.getString("company_id", null))
        setParam("last_download_date_time", lastSyncTime)
    }
    override fun getUrl(): String {
        return "https://api.salesapp.example/api/DownloadSubordinateScheduleTracker/download"
    }

    override fun getName(): String {
        return SyncDataType.SUBORDINATE_SCHEDULE_TRACKER_DOWNLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        if (stream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            return false
        }

        var returnValue = false

        // Later pages find mCurrentPage above 1 and keep writing into the transaction that page 1
        // opened.
        if(mCurrentPage == 1) {
            mDatabase.beginTransaction() }
        try {
            val reader = JsonReader(InputStreamReader(stream, "UTF-8"))
            reader.beginObject()
            while (reader.hasNext()) {
                val key = reader.nextName()
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (key) {
                    "data" -> parseData(reader)
                    "total_page" -> mPageCount = reader.nextInt()
                    "data_count" -> mTotalDataCount = reader.nextInt()
                    "current_server_date" -> mLastSyncDateTime =
                        reader.nextString()
                    "has_error" -> {
                        // A true has_error stops parsing at once: the reader and stream are
                        // closed, the transaction is rolled back and false is returned. The
                        // remaining keys are never read and message is not set.
                        val hasError = reader.nextBoolean()
                        if (hasError) {
                            reader.close()
                            stream.close()
                            if (mDatabase.inTransaction()) {
                                mDatabase.endTransaction()
                            }
                            return false
                        }
                    }
                    "current_page" -> {
                        // The server's current_page overrides the local counter before the
                        // next-page check.
                        val value = reader.nextInt()
                        mCurrentPage = value
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            reader.close()
            stream.close()
            // The increment is postfix: with current_page 2 and total_page 2, 2 < 2 fails, so the
            // transaction commits and true is returned; with current_page 1, page 2 is requested
            // instead.
            returnValue = if (mCurrentPage++ < mPageCount) {
                startDownloadOrUpload(url + "?page=" + mCurrentPage)
            } else {
                mDatabase.setTransactionSuccessful()
                mDatabase.endTransaction()
                true
            }

        } catch (e: Exception) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            message = e.message
            e.printStackTrace()
        }
        return returnValue
    }
    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            // The sync date is taken from mLastSyncDateTime at the first row of the download, so
            // current_server_date must come before data in the response to apply. If no page has
            // rows, the date set in the constructor stays.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()
            // id stays -1 when the row has no id, which matters only for the delete below.
            var id = -1
            var isDeleted = false
            while (reader.hasNext()) {
                val key = reader.nextName()
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (key) {
                    "id" -> {
                        id = reader.nextInt()
                        mStatement.bindLong(1, id.toLong())
                    }
                    "subordinate_schedule_id" -> mStatement.bindString(2, reader.nextString())
                    "branch_code" -> mStatement.bindString(3, reader.nextString())
                    "diser_name" -> mStatement.bindString(4, reader.nextString())
                    "scheduled_date" -> mStatement.bindString(
                        5,
                        DateTimeUtils.removedTDateTimeGetYmd(
                            reader.nextString()
                        )
                    )
                    "to_repeat" -> mStatement.bindLong(6, reader.nextInt().toLong())
                    "repeat_until" -> mStatement.bindString(
                        7,
                        DateTimeUtils.removedTDateTimeGetYmd(
                            reader.nextString()
                        )
                    )
                    "diser_duration" -> mStatement.bindString(8, reader.nextString())
                    "deleted" -> {
                        // deleted is read as an integer. Only 1 marks a deletion; any other number
                        // keeps the row.
                        val value = reader.nextInt()
                        isDeleted = value == 1
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            if (isDeleted) {
                // Deleted rows are removed by id, and the values bound for them are discarded by
                // clearBindings below.
                mDatabase.delete("subordinate_schedule_tracker", "id = ? ", arrayOf(id.toString() + ""))
            } else {
                mStatement.executeInsert()
            }
            // Clearing between rows keeps a field absent from the next row from reusing this row's
            // value.
            mStatement.clearBindings()
            mStatement.clearBindings()
            // mDataCount keeps rising across pages, so the fixed progress message tracks the whole
            // download against data_count.
            sendProgressUpdateBroadcast(context, ++mDataCount, mTotalDataCount, "Downloading Subordinate Schedule Tracker")
        }
        reader.endArray()
    }
}
