/*
 * Rebuilds the operational_process_for_account_classifications table from paged server data. The
 * constructor loads credentials and company from preferences, resets the counters and compiles the
 * insert. Each response then goes to onDownloadOrUploadComplete, which parses it, passes the data
 * array to parseData, and either requests the next page or finishes. Page 1 opens a transaction
 * and clears the table. That transaction stays open across later pages, so rows commit only after
 * the last page and are discarded on an error flag, a null stream or an exception.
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
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class OperationalProcessForAccountClassificationsDownload(private val mContext: Context) : SyncDownload() {

    init {
        val db = RenbedorDatabase.getInstance(mContext)
        mDatabase = db.getWritableDatabase()

        val sharedPref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(sharedPref.getString("username", null)))
        setParam("password", AesHelper.decrypt(sharedPref.getString("password", null)))
        setParam("company_id", sharedPref.getString("company_id", null))

        // mCurrentPage must be 1 here because onDownloadOrUploadComplete opens the transaction and
        // clears the table only when it sees page 1.
        mDataCount = 0
        mCurrentPage = 1

        closeStatement()
        // Column order fixes the bind indexes used in parseData (1 online_id, 2 company_id, 3
        // op_id, 4 account_classification_code); OR REPLACE lets a repeated key overwrite the row
        // instead of failing.
        mStatement = mDatabase.compileStatement("INSERT OR REPLACE INTO operational_process_for_account_classifications(" +
                "online_id,company_id,op_id,account_classification_code) VALUES (?, ?, ?, ?)")
    }

    override fun getUrl(): String {
        return "https://api.sync-host.example/api/DownloadOperationalProcessForAccountClassifications/download_old"
    }

    override fun getName(): String {
        return SyncDataType.OPERATIONAL_PROCESS_FOR_ACCOUNT_CLASSIFICATIONS_DOWNLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(responseStream: InputStream?): Boolean {
        // With no stream there is nothing to parse; ending the open transaction without marking it
        // successful discards the delete and any earlier pages, and false is returned.
        responseStream?: run {
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            return false
        }

        var isStart = false

        // This test uses the counter left by init or by the previous call, so only the first
        // response starts the transaction that the final page commits.
        if(mCurrentPage == 1) {
            mDatabase.beginTransaction()
            mDatabase.delete("operational_process_for_account_classifications",null,null)
        }

        try {
            val reader = JsonReader(InputStreamReader(responseStream, "UTF-8"))
            reader.beginObject()

            var hasError = false
            while(reader.hasNext()) {
                // once an error is reported, the rest of the response is ignored
                if(hasError) {
                    reader.skipValue()
                    continue
                }
                val name = reader.nextName()
                // JSON nulls are skipped because nextInt or nextString would throw on them.
                if(reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when(name) {
                    JSON_TOTAL_PAGE -> mPageCount = reader.nextInt()
                    JSON_TOTAL_DATA_COUNT -> mTotalDataCount = reader.nextInt()
                    JSON_CURRENT_PAGE -> mCurrentPage = reader.nextInt()
                    // Only the first response's server date is kept; later pages skip it.
                    JSON_CURRENT_SERVER_DATE -> if(syncDate == null) syncDate = reader.nextString() else reader.skipValue()
                    else -> {
                        when(name) {
                            JSON_DATA -> parseData(reader)
                            JSON_HAS_ERROR -> hasError = reader.nextBoolean()
                            else -> {
                                reader.skipValue()
                            }
                        }
                    }
                }
            }
            reader.endObject()
            reader.close()

            responseStream.close()

            if(!hasError) {
                // The server's current_page is incremented to pick the next request: with
                // total_page 3, a response for page 2 gives 3, so page=3 is requested; after page
                // 3 the counter is 4, which exceeds 3 and commits. mPageCount keeps its earlier
                // value (0 at first) if total_page is absent.
                mCurrentPage++
                if(mCurrentPage <= mPageCount) {
                    isStart = startDownloadOrUpload(url + "?page=" + mCurrentPage)
                } else {
                    if(mDatabase.inTransaction()) {
                        mDatabase.setTransactionSuccessful()
                        mDatabase.endTransaction()
                    }
                    isStart = true
                }
            } else {
                // Ending without setTransactionSuccessful discards the table delete and every page
                // inserted so far; isStart stays false.
                mDatabase.endTransaction()
            }
        } catch(e: Exception) {
            // Any parse or database failure also discards the open transaction; the exception text
            // is kept via setMessage and false is returned.
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            setMessage(e.message)
            e.printStackTrace()
        }

        return isStart
    }

    /**
     * Binds each object's known fields directly into mStatement and inserts one row per object.
     * Missing or null fields stay unbound, and since clearBindings runs after every insert they
     * are stored as NULL rather than reusing the previous record's values.
     */
    @Throws(Exception::class)
    private fun parseData(reader: JsonReader) {
        reader.beginArray()

        while(reader.hasNext()) {
            reader.beginObject()

            var onlineId: String
            var companyId: String
            var opId: Long
            var accountClassificationId: String

            while(reader.hasNext()) {
                val name = reader.nextName()
                if(reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when(name) {
                    JSON_ID -> {
                        onlineId = reader.nextInt().toString()
                        mStatement.bindLong(1, onlineId.toLong())
                    }
                    JSON_COMPANY_ID -> {
                        companyId = reader.nextString()
                        mStatement.bindString(2, companyId)
                    }
                    JSON_OP_ID -> {
                        opId = reader.nextLong()
                        mStatement.bindLong(3, opId)
                    }
                    JSON_ACCOUNT_CLASSIFICATION_ID -> {
                        accountClassificationId = reader.nextString()
                        mStatement.bindString(4, accountClassificationId)
                    }
                    else -> {
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()

            mStatement.executeInsert()
            mStatement.clearBindings()
            mDataCount++

            sendProgressUpdateBroadcast(mContext,
                    mDataCount,
                mTotalDataCount,
                mContext.resources.getString(R.string.sync_msg_download_op_for_account_classifications))
        }
        reader.endArray()
    }

    companion object {

        /**
         * These live in the companion, so every instance shares them. Each new instance's init
         * resets the page and record counters, closes the previous statement and reassigns
         * mDatabase and mStatement.
         */
        private lateinit var mDatabase: SQLiteDatabase
        private lateinit var mStatement: SQLiteStatement

        private fun closeStatement() {
            // The check covers the first construction, when no statement exists yet and reading
            // the lateinit field would throw.
            if (::mStatement.isInitialized) mStatement.close()
        }

        private const val JSON_DATA = "OperationalProcessesForAccountClassifications"
        private const val JSON_ID = "id"
        private const val JSON_COMPANY_ID = "company_id"
        private const val JSON_OP_ID = "op_id"
        private const val JSON_ACCOUNT_CLASSIFICATION_ID = "account_classification_id"

        private var mTotalDataCount = 0
        private var mDataCount = 0
        private var mCurrentPage = 1
        private var mPageCount = 0

        private const val JSON_HAS_ERROR = "has_error"
        private const val JSON_CURRENT_SERVER_DATE = "current_server_date"
        private const val JSON_CURRENT_PAGE = "current_page"
        private const val JSON_TOTAL_PAGE = "total_page"
        private const val JSON_TOTAL_DATA_COUNT = "data_count"

    }
}
