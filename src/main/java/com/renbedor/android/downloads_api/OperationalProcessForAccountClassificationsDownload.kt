/*
 * Downloads links between operational processes and account classifications, page by page, and
 * rebuilds the operational_process_for_account_classifications table from them. The first page
 * opens a transaction and deletes every existing row. If all pages succeed, the table ends up
 * holding only rows from this run; if any page fails, rollback restores the old contents.
 * onDownloadOrUploadComplete reads the paging fields and passes the data array to parseData for
 * inserts. It then requests the next page or commits. Counters, the database handle and the insert
 * statement sit in the companion object, so the constructor resets them before each run.
 */
package com.renbedor.android.downloads_api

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
        mDatabase = RenbedorDatabase.getInstance(mContext).writableDatabase
        val prefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

        setParam("username", AesHelper.decrypt(prefs.getString("username", null)))
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)))
        setParam("company_id", prefs.getString("company_id", null))

        // The companion state outlives the instance, so without this reset a second run would
        // start from the previous run's page and progress count.
        mDataCount = 0
        mCurrentPage = 1
        // The statement is shared by all instances; the previous run's one is released here.
        closeStatement()
        mStatement = mDatabase!!.compileStatement("INSERT OR REPLACE INTO " +
                "operational_process_for_account_classifications" +
                "(online_id,company_id,op_id,account_classification_code) VALUES (?, ?, ?, ?)")
    }

    override fun getUrl(): String {
        return "https://api.sync-service.example/api/DownloadOperationalProcessForAccountClassifications/download"
    }

    override fun getName(): String {
        return SyncDataType.OPERATIONAL_PROCESS_FOR_ACCOUNT_CLASSIFICATIONS_DOWNLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(`is`: InputStream?): Boolean {
        if (`is` == null) {
            // Without a stream, any transaction left open by earlier pages is rolled back and the
            // download reports failure.
            if (mDatabase!!.inTransaction())
                mDatabase!!.endTransaction()
            return false
        }

        var result = false
        // The delete and all inserts share one transaction, so the deletion is committed only
        // together with the new rows.
        if (mCurrentPage == 1) {
            mDatabase!!.beginTransaction()
            mDatabase!!.delete("operational_process_for_account_classifications", null, null)
        }
        try {
            val jsonParser = JsonReader(InputStreamReader(`is`, "UTF-8"))
            jsonParser.beginObject()

            var hasError = false
            while (jsonParser.hasNext()) {
                // Once has_error is true, the remaining keys are not interpreted.
                if (hasError) {
                    jsonParser.skipValue()
                    continue
                }
                val key = jsonParser.nextName()
                if (jsonParser.peek() === JsonToken.NULL) {
                    jsonParser.skipValue()
                    continue
                }
                when (key) {
                    JSON_TOTAL_PAGE -> mPageCount = jsonParser.nextInt()
                    // The server's current_page overwrites the local counter, so the next-page
                    // request is built from the page number the response reports.
                    JSON_CURRENT_PAGE -> mCurrentPage = jsonParser.nextInt()
                    JSON_TOTAL_DATA_COUNT -> mTotalDataCount = jsonParser.nextInt()
                    // Rows parsed before has_error was read are already in the transaction; they
                    // are discarded when the error path ends it without success.
                    JSON_HAS_ERROR -> hasError = jsonParser.nextBoolean()
                    JSON_CURRENT_SERVER_DATE -> {
                        // This class never clears syncDate, so only the first server date of a run
                        // is kept and later pages skip theirs.
                        if (syncDate == null)
                            syncDate = jsonParser.nextString()
                        else
                            jsonParser.skipValue()
                    }
                    JSON_DATA -> parseData(jsonParser)
                    else ->
                        jsonParser.skipValue()
                }
            }

            jsonParser.endObject()
            jsonParser.close()
            `is`.close()

            if (!hasError) {
                // Same post-increment paging: with total_page 2, page 1 requests page 2 and page 2
                // commits.
                if (mCurrentPage++ < mPageCount) {
                    result = startDownloadOrUpload(url + "?page=" + mCurrentPage)
                } else {
                    // setTransactionSuccessful throws when no transaction is open, hence the
                    // check.
                    if (mDatabase!!.inTransaction()) {
                        mDatabase!!.setTransactionSuccessful()
                        mDatabase!!.endTransaction()
                    }
                    result = true
                }
            } else {
                // Rolls back the initial delete and every inserted row, so the previous table
                // contents remain.
                mDatabase!!.endTransaction()
            }
        } catch (e: Exception) {
            // An exception leaves result false, and the message is stored through setMessage.
            if (mDatabase!!.inTransaction())
                mDatabase!!.endTransaction()

            setMessage(e.message)
            e.printStackTrace()
        }

        return result
    }

    @Throws(Exception::class)
    private fun parseData(jsonParser: JsonReader) {
        jsonParser.beginArray()
        while (jsonParser.hasNext()) {
            jsonParser.beginObject()

            while (jsonParser.hasNext()) {
                val key = jsonParser.nextName()
                if (jsonParser.peek() === JsonToken.NULL) {
                    jsonParser.skipValue()
                    continue
                }
                when (key) {
                    // Values bind by position in the compiled column list: 1 online_id, 2
                    // company_id, 3 op_id, 4 account_classification_code.
                    JSON_ID -> mStatement!!.bindLong(1, jsonParser.nextInt().toLong())
                    JSON_COMPANY_ID -> mStatement!!.bindString(2, jsonParser.nextString())
                    JSON_OP_ID -> mStatement!!.bindLong(3, jsonParser.nextLong())
                    JSON_ACCOUNT_CLASSIFICATION_CODE -> mStatement!!.bindString(4, jsonParser.nextString())
                    else -> jsonParser.skipValue()
                }
            }

            jsonParser.endObject()
            // Each object runs the insert once. Clearing afterwards means a field missing from the
            // next object binds NULL rather than the previous value.
            mStatement!!.executeInsert()
            mStatement!!.clearBindings()

            // Progress counts rows across all pages against data_count from the response.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, mContext.resources.getString(R.string.sync_msg_download_op_for_account_classifications))
        }
        jsonParser.endArray()
    }

    companion object {

        /**
         * Paging counters, database and statement live in the companion, so all instances share
         * them. init resets the page counter and the record count for each run.
         */
        private var mPageCount = 0
        private var mTotalDataCount = 0
        private var mDataCount = 0
        private var mCurrentPage = 1
        private lateinit var mDatabase: SQLiteDatabase
        private lateinit var mStatement: SQLiteStatement

        /**
         * Covers the first construction, when no statement has been compiled yet.
         */
        private fun closeStatement() {
            if (::mStatement.isInitialized)
                mStatement.close()
        }

        private val JSON_DATA = "OperationalProcessesForAccountClassifications"
        private val JSON_ID = "id"
        private val JSON_COMPANY_ID = "company_id"
        private val JSON_OP_ID = "op_id"
        private val JSON_ACCOUNT_CLASSIFICATION_CODE = "account_classification_code"
        private val JSON_HAS_ERROR = "has_error"
        private val JSON_CURRENT_PAGE = "current_page"
        private val JSON_TOTAL_DATA_COUNT = "data_count"
        private val JSON_TOTAL_PAGE = "total_page"
        private val JSON_CURRENT_SERVER_DATE = "current_server_date"
    }

}
