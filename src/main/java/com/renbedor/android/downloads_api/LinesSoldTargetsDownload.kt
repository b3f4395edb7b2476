/*
 * Downloads lines-sold targets page by page and rebuilds the local lines_sold_targets table from
 * them. The constructor fills the request parameters from stored preferences and the last sync
 * time. Each response stream then arrives in onDownloadOrUploadComplete, which reads the top-level
 * JSON object and hands the targets array to parseData. It then either requests the next page or
 * commits. One database transaction, opened on page one, spans every page, so a null stream, a
 * server error flag or an exception on any page rolls back all rows inserted so far. The page
 * counters are instance state shared across these calls.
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

class LinesSoldTargetsDownload(private val mContext: Context) : SyncDownload() {

    /**
     * The same writable handle must serve every page, because the transaction opened on page one
     * is only ended on a later call.
     */
    private val mDatabase: SQLiteDatabase = RenbedorDatabase.getInstance(mContext).writableDatabase
    /**
     * 1-based page number. A current_page value from the server overwrites it, and it is
     * incremented after each page to build the next request's query.
     */
    private var mCurrentPage: Int = 1
    /**
     * Stays 0 if the server omits total_page, which makes the first page also the last one.
     */
    private var mPageCount: Int = 0
    private var mTotalDataCount: Int = 0
    /**
     * Running row count across all pages, never reset, so progress keeps rising from page to page.
     */
    private var mDataCount: Int = 0

    init {
        val sharedPref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

        // The same timestamp is both recorded as the sync date and sent to the server as
        // last_download_date_time.
        val lastSyncTime = getLastSyncTime(mContext)
        setSyncDate(lastSyncTime)
        // Credentials are kept encrypted in preferences and decrypted before being sent; a missing
        // key passes null into AesHelper.decrypt.
        setParam("username", AesHelper.decrypt(sharedPref.getString("username", null)))
        setParam("password", AesHelper.decrypt(sharedPref.getString("password", null)))
        setParam("company_id", sharedPref.getString("company_id", null))
        setParam("last_download_date_time", lastSyncTime)
    }


    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        // Ends any transaction left open by earlier pages without marking it successful, so none
        // of their rows are kept.
        if (stream == null ) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction()
            return false
        }

        // The transaction is opened only before the first page; later pages run inside it.
        if (mCurrentPage == 1)
            mDatabase.beginTransaction()

        try {
            val jsonReader = JsonReader(InputStreamReader(stream, "UTF-8"))
            var name: String

            jsonReader.beginObject()
            while (jsonReader.hasNext()) {
                name = jsonReader.nextName()
                // Null values are skipped so nextInt, nextString or nextBoolean is never called on
                // a NULL token.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }

                when (name) {
                    JSON_OBJECT_ARRAY_TARGETS -> {
                        // The table is cleared only on the first page, and inside the transaction,
                        // so a later failure restores the old rows. If current_page appears before
                        // targets in the object, the server's value decides this check.
                        if (mCurrentPage <= 1)
                            mDatabase.delete("lines_sold_targets", null, null)
                        parseData(jsonReader)
                    }
                    JSON_OBJECT_PAGE_COUNT -> mPageCount = jsonReader.nextInt()
                    // A true flag aborts the whole run and rolls back; false is read and ignored.
                    JSON_HAS_ERROR -> if (jsonReader.nextBoolean()) {
                        if (mDatabase.inTransaction())
                            mDatabase.endTransaction()
                        return false
                    }
                    JSON_OBJECT_CURRENT_PAGE -> mCurrentPage = jsonReader.nextInt()
                    JSON_OBJECT_RECORDS_COUNT -> mTotalDataCount = jsonReader.nextInt()
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()

            // Reader and stream are closed before the next page is requested.
            jsonReader.close()
            stream.close()

            // compare the page just read, then move on to the next one
            if (mCurrentPage++ < mPageCount) {
                // Example: with mPageCount 3, reading page 2 gives 2 < 3, so mCurrentPage becomes
                // 3 and page=3 is requested. On page 3, 3 < 3 is false and the transaction
                // commits. The result of the chained page is returned up the call chain.
                return startDownloadOrUpload(url + "?page=" + mCurrentPage)
            } else {
                // Commit happens only after the last page has been parsed.
                mDatabase.setTransactionSuccessful()
                mDatabase.endTransaction()
                return true
            }
        } catch (e: Exception) {
            // The message is kept for the caller before returning false.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            message = e.message
            e.printStackTrace()
            return false
        }

    }

    /**
     * Reads the targets array and inserts one row per object. The id goes to online_id, and month
     * and year values are stored as strings. Fields missing or null in an object are left out of
     * the ContentValues, so the insert omits those columns.
     */
    private fun parseData(jsonReader: JsonReader) {
        var name: String

        jsonReader.beginArray()

        while (jsonReader.hasNext()) {
            val values = ContentValues()
            jsonReader.beginObject()
            while (jsonReader.hasNext()) {
                name = jsonReader.nextName()

                if (jsonReader.peek() === JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }

                when (name) {
                    JSON_FIELD_ID -> values.put("online_id", jsonReader.nextString())
                    JSON_FIELD_USERNAME -> values.put("username", jsonReader.nextString())
                    JSON_FIELD_COMPANY_ID -> values.put("company_id", jsonReader.nextString())
                    JSON_FIELD_YEAR -> values.put("year", jsonReader.nextString())
                    JSON_FIELD_JAN -> values.put("JAN", jsonReader.nextString())
                    JSON_FIELD_FEB -> values.put("FEB", jsonReader.nextString())
                    JSON_FIELD_MAR -> values.put("MAR", jsonReader.nextString())
                    JSON_FIELD_APR -> values.put("APR", jsonReader.nextString())
                    JSON_FIELD_MAY -> values.put("MAY", jsonReader.nextString())
                    JSON_FIELD_JUN -> values.put("JUN", jsonReader.nextString())
                    JSON_FIELD_JUL -> values.put("JUL", jsonReader.nextString())
                    JSON_FIELD_AUG -> values.put("AUG", jsonReader.nextString())
                    JSON_FIELD_SEP -> values.put("SEP", jsonReader.nextString())
                    JSON_FIELD_OCT -> values.put("OCT", jsonReader.nextString())
                    JSON_FIELD_NOV -> values.put("NOV", jsonReader.nextString())
                    JSON_FIELD_DEC -> values.put("DEC", jsonReader.nextString())


                    else -> jsonReader.skipValue()
                }
            }

            jsonReader.endObject()
            // Example: with 50 rows per page, the first row of page 2 reports progress 51 of
            // data_count.
            mDatabase.insert("lines_sold_targets", null, values)
            mDataCount++
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading Lines Sold targets")
        }

        jsonReader.endArray()
    }

    override fun getUrl(): String {
        return "https://api.tradynamics.com/api/DownloadLinesSoldTargets/download"
    }

    override fun getName(): String {
        return SyncDataType.LINES_SOLD_TARGETS.toString()
    }

    /**
     * Key names matched against the server's JSON.
     */
    companion object {
        private const val JSON_HAS_ERROR = "has_error"
        private const val JSON_OBJECT_PAGE_COUNT = "total_page"
        private const val JSON_OBJECT_RECORDS_COUNT = "data_count"
        private const val JSON_OBJECT_CURRENT_PAGE = "current_page"
        private const val JSON_OBJECT_ARRAY_TARGETS = "targets"
        private const val JSON_FIELD_ID = "id"
        private const val JSON_FIELD_USERNAME = "username"
        private const val JSON_FIELD_COMPANY_ID = "company_id"
        const val JSON_FIELD_YEAR = "year"
        private const val JSON_FIELD_JAN = "JAN"
        private const val JSON_FIELD_FEB = "FEB"
        private const val JSON_FIELD_MAR = "MAR"
        private const val JSON_FIELD_APR = "APR"
        private const val JSON_FIELD_MAY = "MAY"
        private const val JSON_FIELD_JUN = "JUN"
        private const val JSON_FIELD_JUL = "JUL"
        private const val JSON_FIELD_AUG = "AUG"
        private const val JSON_FIELD_SEP = "SEP"
        private const val JSON_FIELD_OCT = "OCT"
        private const val JSON_FIELD_NOV = "NOV"
        /**
         * The response key differs from the column name; parseData writes this value to the DEC
         * column.
         */
        private const val JSON_FIELD_DEC = "DECE"
    }
}
