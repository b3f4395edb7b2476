/*
 * Downloads no-order input records page by page into the no_order_inputs table, following the same
 * transaction and paging flow as the other downloads. All counters, the database and the compiled
 * statement live in the companion object, so every instance shares them, and constructing an
 * instance resets them. The server's current_page value overwrites the local page counter, which
 * decides the next page to request. Each stored row is marked with sync_status 1. The transaction
 * opened on page 1 is committed only after the final page.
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

class NoOrderInputsDownload(private val mContext: Context) : SyncDownload() {
    /**
     * Shared by all instances for the life of the process; init resets these values so an earlier
     * run's counts do not carry over.
     */
    companion object {
        private lateinit var mDatabase: SQLiteDatabase
        private lateinit var mStatement: SQLiteStatement
        private var mLastSyncDateTime: String? = null
        private var mDataCount = 0
        private var mPageCount = 0
        private var mCurrentPage = 1
        private var updatedLastSyncDateTime = false
        private var mTotalDataCount = 0
        //keys
        private const val JSON_TOTAL_DATA_COUNT = "total_data_count"
        /**
         * Key of the array of records in the response object.
         */
        private const val JSON_DATA = "NoOrderInputs"
        private const val JSON_CURRENT_PAGE = "current_page"
        private const val JSON_TOTAL_PAGE = "total_page"
        private const val JSON_HAS_ERROR = "has_error"
        private const val JSON_SERVER_DATE = "current_server_date"
        private const val JSON_ACCOUNT_CODE ="account_code"
        private const val JSON_BRANCH_CODE = "branch_code"
        private const val JSON_COMPANY_ID = "company_id"
        private const val JSON_VISIT_NUMBER = "visit_id"
        private const val JSON_NO_ORDER_CODE = "no_order_code"
        private const val JSON_USER_ID = "user_id"
        private const val JSON_TIMESTAMP = "timestamp"
    }

    init {
        mPageCount = 0
        mTotalDataCount = 0
        mLastSyncDateTime = null
        val lastSyncDateTime = getLastSyncTime(mContext)
        // The stored sync time stays in place until at least one record is parsed.
        setSyncDate(lastSyncDateTime)
        mCurrentPage = 1
        mDataCount = 0
        updatedLastSyncDateTime = false
        mDatabase = RenbedorDatabase.getInstance(mContext).writableDatabase

        val sh  = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

        setParam("username", AesHelper.decrypt(sh.getString("username", null)))
        setParam("password", AesHelper.decrypt(sh.getString("password", null)))
        setParam("company_id", sh.getString("company_id", null))
        setParam("last_download_date_time", lastSyncDateTime)



        // Eight placeholders: the visit_id field fills the visit_number column at index 3, and
        // index 8 is sync_status.
        mStatement = mDatabase.compileStatement(
            "INSERT OR REPLACE INTO no_order_inputs(" +
                    "$JSON_USER_ID,"+
                    "$JSON_COMPANY_ID,"+
                    "visit_number,"+
                    "$JSON_NO_ORDER_CODE,"+
                    "$JSON_ACCOUNT_CODE,"+
                    "$JSON_BRANCH_CODE,"+
                    "$JSON_TIMESTAMP,"+
                    "sync_status) VALUES(?,?,?,?,?,?,?, ?)")
    }

    override fun getUrl(): String = "https://api.sync-service.example/api/DownloadNoOrderInputs/download"

    override fun getName(): String {
        return SyncDataType.NO_ORDER_INPUTS_DOWNLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        // With no stream, any transaction left open by earlier pages is ended unmarked, discarding
        // them.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            return false
        }

        var result = true

        // Begins only when the page counter is 1; a server current_page value from an earlier
        // response can change which call sees 1.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction()
        }


        try {
            val reader = JsonReader(InputStreamReader(inputStream,"UTF-8"))

            reader.beginObject()
            var hasError = false

            while (reader.hasNext() ) {
                // Once has_error is read as true, the rest of the object is skipped rather than
                // interpreted, so no later data is written.
                if(hasError){
                    reader.skipValue()
                    continue
                }
                val name = reader.nextName()

                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    JSON_TOTAL_DATA_COUNT -> mTotalDataCount = reader.nextInt()
                    // The server's page number replaces the local counter. For example,
                    // current_page 2 with total_page 3 leads to a request for page 3.
                    JSON_CURRENT_PAGE -> mCurrentPage = reader.nextInt()
                    JSON_TOTAL_PAGE -> mPageCount = reader.nextInt()
                    JSON_SERVER_DATE -> mLastSyncDateTime = reader.nextString()
                    JSON_HAS_ERROR -> hasError = reader.nextBoolean()
                    JSON_DATA -> parseData(reader)
                    else -> reader.skipValue()
                }
            }
                reader.endObject()
                reader.close()
                inputStream.close()


            // An error response ends the transaction without success and returns false, rolling
            // back all pages of this run.
            if(hasError){
                mDatabase.endTransaction()
                result = false
            }else{
                // Post-increment compares the current page and then advances it; the next page's
                // outcome becomes this call's result.
                if (mCurrentPage++ < mPageCount) {
                    result = startDownloadOrUpload(url + "?page=" + mCurrentPage)
                }else {
                    // Commits only if a transaction is still open.
                    if (mDatabase.inTransaction()) {
                        mDatabase.setTransactionSuccessful()
                        mDatabase.endTransaction()
                    }
                }
            }

        }catch (e: Exception) {
            result = false
            // Any exception rolls back the shared transaction, and its message is stored.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            setMessage(e.message)
            e.printStackTrace()
        }
        return result
    }

    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {

            // On the first record only, the server date replaces the sync date; it must appear
            // before the data array or null is passed.
            if (!updatedLastSyncDateTime) {
                updatedLastSyncDateTime = true
                setSyncDate(mLastSyncDateTime)
            }
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (name) {
                    JSON_USER_ID -> mStatement.bindString( 1, reader.nextString())
                    JSON_COMPANY_ID -> mStatement.bindString(2, reader.nextString())
                    JSON_VISIT_NUMBER -> mStatement.bindString(3, reader.nextString())
                    JSON_NO_ORDER_CODE -> mStatement.bindString(4, reader.nextString())
                    JSON_ACCOUNT_CODE -> mStatement.bindString(5, reader.nextString())
                    JSON_BRANCH_CODE -> mStatement.bindString(6, reader.nextString())
                    JSON_TIMESTAMP -> mStatement.bindString(7, reader.nextString())
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // Every downloaded row is stored with sync_status 1.
            mStatement.bindLong(8, 1)
            // INSERT OR REPLACE overwrites any existing row that conflicts under the table's
            // constraints.
            mStatement.executeInsert()
            // Clears all eight bindings so a field missing from the next record becomes NULL.
            mStatement.clearBindings()
            // The count runs across all pages and is measured against the server-reported total.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading No Order Inputs")
        }
        reader.endArray()
    }

}
