/*
 * Downloads monthly target rows page by page as JSON and rebuilds the quick_map_targets table from
 * them. The constructor sets the request parameters from shared preferences and the stored last
 * sync time. Each onDownloadOrUploadComplete call parses one page, and parseData turns each
 * element of the targets array into a ContentValues row and inserts it. A transaction opened on
 * the first page spans all pages. The table is emptied when page 1's targets array is reached, and
 * that delete and all inserts commit only after the last page, so any failure leaves the previous
 * rows in place.
 */
package com.renbedor.android.downloads_api

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class QuickMapTargetDownload(context: Context) : SyncDownload() {
    private var mCurrentPage: Int
    private var mLastSyncDateTime: String? = null
    private var mDataCount: Int=0
    private var mTotalDataCount: Int=0
    private var mPageCount: Int=0
    private var updatedLastSyncDateTime: Boolean
    private var mDatabase: SQLiteDatabase
    val context: Context


    init {
        this.context=context
        mCurrentPage = 1
        val renbedorDatabase = RenbedorDatabase.getInstance(context)
        mDatabase = renbedorDatabase.writableDatabase
        val lastSyncDate = getLastSyncTime(context)
        setSyncDate(lastSyncDate)
        updatedLastSyncDateTime = false
        val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)))
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)))
        setParam("company_id", prefs.getString("company_id", null))
        setParam("last_download_date_time", lastSyncDate)
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        if (stream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            return false
        }
        // The transaction is opened only while the page counter is 1, checked before this call
        // reads the server's current_page.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction()
        }
        return try {
            val reader = JsonReader(InputStreamReader(stream, "UTF-8"))
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (name) {
                    JSON_OBJECT_ARRAY_TARGETS -> {
                        // This check sees the server's current_page only if that key came earlier
                        // in the object; otherwise it uses the counter left by the previous call.
                        // The delete happens inside the transaction, so a later rollback restores
                        // the old rows.
                        if (mCurrentPage <= 1) {
                            mDatabase.delete("quick_map_targets", null, null)
                        }
                        parseData(reader)
                    }
                    JSON_OBJECT_PAGE_COUNT -> mPageCount = reader.nextInt()
                    // The server's current_page replaces the local counter, so the next request is
                    // built from the page number the server reports.
                    JSON_OBJECT_CURRENT_PAGE -> mCurrentPage = reader.nextInt()
                    JSON_OBJECT_RECORDS_COUNT -> mTotalDataCount = reader.nextInt()
                    JSON_SERVER_DATE -> mLastSyncDateTime = reader.nextString()
                    // A true flag stops the call at once, without setMessage and without reading
                    // the remaining keys; a false flag is read and ignored.
                    JSON_HAS_ERROR -> if (reader.nextBoolean()) {
                        // Roll back the open transaction before giving up
                        if (mDatabase.inTransaction()) {
                            mDatabase.endTransaction()
                        }
                        return false
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            reader.close()
            stream.close()
            var continueDownload = false
            // With total_page 2 and current_page 1, 1 < 2 advances the counter and requests
            // ?page=2. On that page current_page 2 gives 2 < 2 false, so the delete and every
            // insert commit. A missing total_page stays 0 and commits after the first page.
            if (mCurrentPage++ < mPageCount) {
                continueDownload = startDownloadOrUpload(getUrl() + "?page=$mCurrentPage")
            } else {
                continueDownload = true
                mDatabase.setTransactionSuccessful()
                mDatabase.endTransaction()
            }
            continueDownload
        } catch (e: Exception) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            setMessage(e.message)
            e.printStackTrace()
            false
        }
    }

    @Throws(Exception::class)
    private fun parseData(reader: JsonReader) {
        var values: ContentValues
        reader.beginArray()
        while (reader.hasNext()) {
            // Only the first record replaces the sync date, using the last current_server_date
            // read before it. An empty targets array keeps the constructor's value.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            values = ContentValues()
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (name) {
                    JSON_FIELD_ID -> values.put("online_id", reader.nextString())
                    JSON_FIELD_JAN -> values.put("JAN", reader.nextString())
                    JSON_FIELD_FEB -> values.put("FEB", reader.nextString())
                    JSON_FIELD_MAR -> values.put("MAR", reader.nextString())
                    JSON_FIELD_APR -> values.put("APR", reader.nextString())
                    JSON_FIELD_MAY -> values.put("MAY", reader.nextString())
                    JSON_FIELD_JUN -> values.put("JUN", reader.nextString())
                    JSON_FIELD_JUL -> values.put("JUL", reader.nextString())
                    JSON_FIELD_AUG -> values.put("AUG", reader.nextString())
                    // The server key for September is SEPT and for December is DECE, as the
                    // companion constants show, but they are stored in the SEP and DEC columns.
                    JSON_FIELD_SEP -> values.put("SEP", reader.nextString())
                    JSON_FIELD_OCT -> values.put("OCT", reader.nextString())
                    JSON_FIELD_NOV -> values.put("NOV", reader.nextString())
                    JSON_FIELD_DEC -> values.put("DEC", reader.nextString())
                    JSON_FIELD_YEAR -> values.put("year", reader.nextString())
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // A fresh ContentValues per record means a field that is skipped or absent is simply
            // left out of that record's insert.
            mDatabase.insert("quick_map_targets", null, values)

            // mDataCount grows across pages and is reported against the value read from
            // data_count.
            mDataCount++

            sendProgressUpdateBroadcast(context, mDataCount, mTotalDataCount, "Downloading Quickmap Targets")
        }
        reader.endArray()
    }

    override fun getUrl(): String = "https://api.fieldsync.example/api/DownloadQuickMapTarget/download/"

    override fun getName(): String = SyncDataType.QUICK_MAP_TARGET.toString()

    companion object {
        private const val JSON_SERVER_DATE: String = "current_server_date"
        private const val JSON_HAS_ERROR: String = "has_error"
        private const val JSON_OBJECT_PAGE_COUNT: String = "total_page"
        private const val JSON_OBJECT_CURRENT_PAGE: String = "current_page"
        private const val JSON_OBJECT_RECORDS_COUNT: String = "data_count"
        private const val JSON_OBJECT_ARRAY_TARGETS: String = "targets"
        private const val JSON_FIELD_ID: String = "id"
        private const val JSON_FIELD_JAN: String = "JAN"
        private const val JSON_FIELD_FEB: String = "FEB"
        private const val JSON_FIELD_MAR: String = "MAR"
        private const val JSON_FIELD_APR: String = "APR"
        private const val JSON_FIELD_MAY: String = "MAY"
        private const val JSON_FIELD_JUN: String = "JUN"
        private const val JSON_FIELD_JUL: String = "JUL"
        private const val JSON_FIELD_AUG: String = "AUG"
        private const val JSON_FIELD_SEP: String = "SEPT"
        private const val JSON_FIELD_OCT: String = "OCT"
        private const val JSON_FIELD_NOV: String = "NOV"
        private const val JSON_FIELD_DEC: String = "DECE"
        private const val JSON_FIELD_YEAR: String = "YEAR"
    }
}
