/*
 * Removes locally stored work plan requests that the server reports as disapproved, reading the
 * reply page by page. The constructor sends the credentials, company id and last sync time as
 * request parameters. Each onDownloadOrUploadComplete call parses one page and passes the
 * disapproved_workplan array to parseData, which deletes matching work_plan_request rows. A
 * transaction begins on page 1 and stays open while further pages are requested through
 * startDownloadOrUpload. Deletes from all pages are therefore committed together after the last
 * page, and rolled back if a page fails.
 */
package com.renbedor.android.downloads_api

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

class DisapprovedWorkPlanRequestsDownload(val context: Context) : SyncDownload() {

    private var mLastSyncDateTime: String? = null
    private var updatedLastSyncDateTime: Boolean = false
    /**
     * The page being processed; it starts at 1 and is overwritten by the reply's current_page.
     */
    private var mCurrentPage = 1
    /**
     * Total from total_data_count, used as the denominator of progress broadcasts.
     */
    private var mTotalDataCount: Int = 0
    private var mDataCount: Int = 0

    private var mDatabase: SQLiteDatabase
    /**
     * Total number of pages from total_page; it is 0 until read.
     */
    private var mPageCount: Int = 0

    init {

        mCurrentPage = 1
        mDatabase = RenbedorDatabase.getInstance(context).writableDatabase


        val unformattedDate = getLastSyncTime(context)
        this.setSyncDate(unformattedDate)

        val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)))
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)))
        setParam("company_id", prefs.getString("company_id", null))
        setParam("last_download_date_time", unformattedDate)
    }

    override fun getUrl(): String = "https://api.salesync.example/api/DownloadDisapprovedWorkplan/download"

    override fun getName(): String {
        return SyncDataType.DISAPPROVED_WORK_PLAN_DOWNLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {

        var success = false

        if (inputStream == null) {
            if (mDatabase.inTransaction()) mDatabase.endTransaction()
            return success
        }

        // Only the first page opens the transaction; later pages write into the one still open.
        if(mCurrentPage == 1){
            mDatabase.beginTransaction()
        }

        try {

            val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))

            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()

                //if we encounter a null value, we skip the value to prevent errors
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (name) {
                    "total_data_count" ->
                        mTotalDataCount = reader.nextInt()
                    "total_page" ->
                        mPageCount = reader.nextInt()
                    "current_server_date" ->
                        mLastSyncDateTime = reader.nextString()
                    "has_error" ->
                        if (reader.nextBoolean()) {
                            // When has_error is true, the open transaction ends without a commit,
                            // so deletes from earlier pages are undone too.
                            if (mDatabase.inTransaction()) mDatabase.endTransaction()
                            return success
                        }

                    "current_page" ->
                        mCurrentPage = reader.nextInt()
                    "disapproved_workplan" ->
                        parseData(reader)
                    else ->
                        reader.skipValue()
                }

            }
            reader.endObject()
            reader.close()
            inputStream.close()


            // For example, with total_page 3 and current_page 1, 1 < 3, so mCurrentPage becomes 2
            // and page 2 is requested, and success is that call's result; on page 3, 3 < 3 is
            // false and the transaction is committed.
            success = if (mCurrentPage++ < mPageCount) {
                val nextPageToDownload = getUrl() + "?page=" + mCurrentPage
                this.startDownloadOrUpload(nextPageToDownload)
            } else {
                mDatabase.setTransactionSuccessful()
                mDatabase.endTransaction()
                true
            }

        } catch (e: Exception) {
            // A failure on any page rolls back the deletes from every page read so far.
            if (mDatabase.inTransaction()) mDatabase.endTransaction()
            message = e.message
            e.printStackTrace()
        }

        return success
    }

    private fun parseData(reader: JsonReader){
        reader.beginArray()
        while (reader.hasNext()) {
            // Uses the current_server_date read before this array began; the flag keeps later
            // elements and pages from setting the date again.
            if (!updatedLastSyncDateTime) {
                this.setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true //we only want to set the sync date once
            }

            // The defaults are empty strings, so a missing field only matches rows that hold an
            // empty value.
            var objective = ""
            var area = ""
            var date = ""
            var deleted = false

            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                //if we encounter a null value, we skip the value to prevent errors
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (name) {
                    "objective" -> objective = reader.nextString()
                    "area" ->   area = reader.nextString()
                    "date" ->   date = reader.nextString()
                    "deleted" -> deleted = reader.nextBoolean()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()


            // Rows are deleted only for entries not flagged deleted; the date keeps only its first
            // 10 characters, and a shorter date throws, which makes the whole download fail and
            // roll back.
            if (!deleted) {
                mDatabase.delete("work_plan_request",
                        "area=?" +
                                " AND objective=?" +
                                " AND date=?",
                        arrayOf(area, objective, date.substring(0,10)))
            }


            // Counts every element, whether or not a row was deleted.
            sendProgressUpdateBroadcast(context, ++mDataCount, mTotalDataCount,
                    "Deleting Disapproved Workplan Request")
        }
        reader.endArray()
    }
}
