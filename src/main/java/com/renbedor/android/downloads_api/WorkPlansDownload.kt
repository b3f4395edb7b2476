/*
 * Downloads work plans page by page into the work_plans table, adding or replacing plans and
 * deleting those the server marks as deleted. onDownloadOrUploadComplete reads one page's JSON
 * response inside a transaction begun on the first page, passes the work_plans array to parseData,
 * then requests the next page or commits. parseData fills one precompiled statement per plan,
 * which is reused and cleared after each row. A true has_error flag, a null stream or an exception
 * ends the transaction without success, which drops every page of this download.
 */
package com.renbedor.android.downloads_api

import android.content.Context
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class WorkPlansDownload(val context: Context) : SyncDownload() {

    private val mDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * Placeholder positions 1 to 5 match the bindings in parseData. OR REPLACE makes a row that
     * conflicts on a unique key be replaced instead of failing.
     */
    private val mStatement: SQLiteStatement = mDatabase.compileStatement("INSERT OR REPLACE INTO work_plans (online_id,date,area,objective,approved) VALUES (?,?,?,?,?)")
    private var updatedLastSyncDateTime = false
    private var mLastSyncDateTime: String? = null
    private var mDataCount = 0
    private var mTotalDataCount = 0
    private var mPageCount = 0
    private var mCurrentPage = 1

    init {

        // The sync date starts at the previous sync time, and parseData moves it to the server
        // date only when a record arrives.
        val lastSyncDateTime = getLastSyncTime(context)
        setSyncDate(lastSyncDateTime)
        val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)))
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)))
        setParam("company_id", prefs.getString("company_id", null))
        setParam("last_download_date_time", lastSyncDateTime)
    }

    override fun getUrl(): String {
        return "https://api.fieldsync.example/api/DownloadWorkplan/download"
    }

    override fun getName(): String {
        return SyncDataType.WORK_PLANS.toString()
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        if (stream == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction()
            return false
        }
        // Later pages reuse this transaction, so all pages commit or roll back as one.
        if (mCurrentPage == 1)
            mDatabase.beginTransaction()
        try {
            val jsonDs = JsonReader(InputStreamReader(stream, "UTF-8"))
            jsonDs.beginObject()
            while (jsonDs.hasNext()) {
                val name = jsonDs.nextName()
                if (jsonDs.peek() == JsonToken.NULL) {
                    jsonDs.skipValue()
                    continue
                }
                when (name) {
                    "work_plans" -> parseData(jsonDs)
                    "current_server_date" -> mLastSyncDateTime = jsonDs.nextString()
                    "current_page" -> mCurrentPage = jsonDs.nextInt()
                    "total_page" -> mPageCount = jsonDs.nextInt()
                    "data_count" -> mTotalDataCount = jsonDs.nextInt()
                    "has_error" -> {
                        val hasError = jsonDs.nextBoolean()
                        if (hasError) {
                            if (mDatabase.inTransaction())
                                mDatabase.endTransaction()
                            return false
                        }
                    }
                    else -> jsonDs.skipValue()
                }
            }
            jsonDs.endObject()
            jsonDs.close()
            stream.close()
            // With total_page 2, page 1 gives 1 < 2 and requests ?page=2. That page reports
            // current_page 2, and 2 < 2 is false, so the transaction commits. A missing total_page
            // leaves 0, so it commits after the first page.
            if (mCurrentPage++ < mPageCount)
                return startDownloadOrUpload(url + "?page=" + mCurrentPage)
            mDatabase.setTransactionSuccessful()
            mDatabase.endTransaction()
            return true
        } catch (e: Exception) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction()
            setMessage(e.message)
            e.printStackTrace()
        }
        return false
    }

    @Throws(IOException::class)
    private fun parseData(jsonDS: JsonReader) {
        jsonDS.beginArray()
        while (jsonDS.hasNext()) {
            // Passes the server date only if current_server_date came before work_plans in the
            // response.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }

            // Stays -1 if the record has no id, so a deletion then matches online_id -1.
            var workFlowId = -1
            var deleted = false
            jsonDS.beginObject()
            while (jsonDS.hasNext()) {
                val name = jsonDS.nextName()
                if (jsonDS.peek() == JsonToken.NULL) {
                    jsonDS.skipValue()
                    continue
                }
                when (name) {
                    "id" -> {
                        workFlowId = jsonDS.nextInt()
                        mStatement.bindLong(1, workFlowId.toLong())
                    }
                    "date" -> mStatement.bindString(2, jsonDS.nextString())
                    "area" -> mStatement.bindString(3, jsonDS.nextString())
                    "objective" -> mStatement.bindString(4, jsonDS.nextString())
                    "approved" -> mStatement.bindString(5, jsonDS.nextInt().toString())
                    "deleted" -> deleted = jsonDS.nextBoolean()
                    else -> jsonDS.skipValue()
                }
            }
            jsonDS.endObject()
            // A deleted plan is removed by online_id and not inserted, and its bindings are still
            // cleared below.
            if (deleted)
                mDatabase.delete("work_plans", "online_id = ? ", arrayOf(workFlowId.toString()))
            else
                mStatement.executeInsert()
            mStatement.clearBindings()
            // Deleted and inserted plans are counted alike against data_count.
            sendProgressUpdateBroadcast(context, ++mDataCount, mTotalDataCount, "Downloading Work Plans")
        }
        jsonDS.endArray()
    }

}
