/*
 * Downloads budget monitoring assignments page by page and applies them to
 * activity_budget_monitoring_assignments, inserting or replacing live records and deleting the
 * ones flagged as deleted. The constructor prepares the insert statement and the request
 * parameters, including the last download time from getLastSyncTime. onDownloadOrUploadComplete
 * opens a transaction on the first page, reads the paging fields and the server date, passes the
 * data array to parseData, and then either requests the next page or commits. The server date is
 * handed to setSyncDate when the first record is parsed, and any failure ends the transaction
 * without committing.
 */
package com.renbedor.android.downloads_api

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class BudgetMonitoringAssignmentDownload(val context: Context) : SyncDownload() {
    private val database = RenbedorDatabase.getInstance(context).writableDatabase
    private val prefs: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private val insertStatement: SQLiteStatement
    private var mPageCount: Int = 0
    private var mDataCount: Int = 0
    private var mTotalDataCount: Int = 0
    /**
     * Holds current_server_date from the latest response; it stays null until that key has been
     * read.
     */
    private var mLastSyncDateTime:String? = null
    private var mCurrentPage:Int = 1
    /**
     * Set once the server date has been passed to setSyncDate, so this happens at most once across
     * all pages.
     */
    private var updatedLastSyncDateTime = false
    private val mHasError = "has_error"
    private val mTotalPage = "total_page"
    private val mTotalData = "total_data_count"
    private val mMessage = "message"
    private val mCurrentServerDate = "current_server_date"
    private val mDownloadedData = "data"

    private val DELETED = "deleted"
    private val ONLINE_ID = "id"
    private val ACTIVITY_BUDGET_CODE = "activity_budget_code"
    private val USERNAME = "username"
    private val ACCOUNT_CODE = "account_code"
    private val ALLOCATED_AMOUNT = "allocated_amount"

    override fun getUrl(): String {
        return "https://api.syncserver.example/api/DownloadBudgetMonitoring/downloadAssignment"
    }

    override fun getName(): String {
        return SyncDataType.BUDGET_MONITORING_ASSIGNMENTS.toString()
    }

    init {
        insertStatement = database.compileStatement(
            "INSERT OR REPLACE INTO activity_budget_monitoring_assignments " +
                    "(online_id,activity_budget_code,username,account_code,allocated_amount) VALUES (?,?,?,?,?)"
        )

        // The same stored time is sent as last_download_date_time and also set as the sync date.
        // If no record is ever parsed, the sync date stays at this value.
        val lastSyncTime = getLastSyncTime(context)
        setSyncDate(lastSyncTime)
        setParam("username", AesHelper.decrypt(prefs.getString("username", "")))
        setParam("password", AesHelper.decrypt(prefs.getString("password", "")))
        setParam("company_id", prefs.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncTime)
    }

    override fun onDownloadOrUploadComplete(result: InputStream?) : Boolean {
        return if (result != null) {

                // The transaction starts only with page 1 and is left open for later pages, so a
                // single commit or rollback covers them all.
                if(mCurrentPage == 1)
                {
                    database.beginTransaction()
                }

                try
                {
                    val jsonReader = JsonReader(InputStreamReader(result, "UTF-8"))
                    jsonReader.beginObject()

                    while (jsonReader.hasNext()) {
                        val name = jsonReader.nextName()

                        if (jsonReader.peek() === JsonToken.NULL) {
                            jsonReader.skipValue()
                            continue
                        }

                        // A true has_error ends the transaction at once, which rolls back all
                        // pages, and returns without setting a message or reading the rest of the
                        // object. A false value just continues.
                        if (name == mHasError) {
                            if (jsonReader.nextBoolean()) {
                                database.endTransaction()
                                return false
                            }
                        } else if (name == mTotalPage) {
                            mPageCount = jsonReader.nextInt()
                        } else if (name == mTotalData) {
                            mTotalDataCount = jsonReader.nextInt()
                        } else if (name == mCurrentServerDate) {
                            mLastSyncDateTime = jsonReader.nextString()
                        } else if (name == mDownloadedData) {
                            parseData(jsonReader)
                        } else {
                            jsonReader.skipValue()
                        }
                    }

                    jsonReader.endObject()
                    jsonReader.close()
                    result.close()

                    // Same post-increment paging rule: with mPageCount 2, page 1 requests page 2
                    // and page 2 commits. If total_page never arrives, mPageCount is 0 and the
                    // first page commits.
                    return if (mCurrentPage++ < mPageCount) {
                        startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage)
                    } else {
                        database.setTransactionSuccessful()
                        database.endTransaction()
                        true
                    }
                }
                catch (e: Exception)
                {
                    // Ending without setTransactionSuccessful rolls back every page written so
                    // far.
                    if (database.inTransaction()) {
                        database.endTransaction()
                    }

                    setMessage(e.message)
                    e.printStackTrace()
                    return false
                }
        } else {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            return false
        }
    }

    @Throws(Exception::class)
    fun parseData(jsonReader: JsonReader) {
        jsonReader.beginArray()
        while (jsonReader.hasNext()) {

            // The server date is taken only when the first record is about to be parsed, so an
            // empty array leaves the sync date unchanged. This relies on current_server_date
            // coming before data in the object; otherwise the value passed is still null.
            if(!updatedLastSyncDateTime)
            {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }

            jsonReader.beginObject()
            // Stays -1 when a record carries no id, and -1 is then the key used for deletion.
            var ONLINE_ID_VALUE: Int = -1
            var isdeleted = false

            while (jsonReader.hasNext()) {
                val name = jsonReader.nextName()

                if (jsonReader.peek() === JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }

                when (name) {

                    ONLINE_ID                                                   -> {
                        ONLINE_ID_VALUE = jsonReader.nextInt()
                        insertStatement.bindLong(1, ONLINE_ID_VALUE.toLong())
                    }

                    ACTIVITY_BUDGET_CODE                                        -> insertStatement.bindString(2, jsonReader.nextString())
                    USERNAME                                                    -> insertStatement.bindString(3, jsonReader.nextString())
                    ACCOUNT_CODE                                                -> insertStatement.bindString(4, jsonReader.nextString())
                    ALLOCATED_AMOUNT                                            -> insertStatement.bindString(5, jsonReader.nextString())
                    DELETED                                                     -> isdeleted                 = jsonReader.nextBoolean()

                    else                                                        -> jsonReader.skipValue()
                }
            }

            jsonReader.endObject()

            // A deleted record is removed by online_id and its bound values are never executed.
            // Any other record is inserted or replaced.
            if(isdeleted)
            {
                //DELETE ASSIGNMENT BY ONLINE ID
                database.delete("activity_budget_monitoring_assignments",  "online_id = ? ",  arrayOf(ONLINE_ID_VALUE.toString()))
            }
            else
            {
                insertStatement.executeInsert()
            }
            // Cleared after every record, deleted or not, so the next record starts with all five
            // parameters NULL and any missing field is written as NULL.
            insertStatement.clearBindings()

            // Deleted records count toward progress too, and mDataCount runs across pages.
            sendProgressUpdateBroadcast(context, ++mDataCount, mTotalDataCount, "Downloading Budget Monitoring Assignment")
        }
        jsonReader.endArray()
    }
}
