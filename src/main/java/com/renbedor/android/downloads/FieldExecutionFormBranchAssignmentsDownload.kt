/*
 * Downloads paged JSON of form-to-branch assignments and writes them into the
 * field_execution_by_branches table. The constructor sends the stored credentials, company id and
 * last sync time as request parameters, resets the page counters and compiles one insert statement
 * that is reused for every row. onDownloadOrUploadComplete reads each page's top-level object,
 * hands the branch_tags array to parseData, and then requests the next page through
 * startDownloadOrUpload until total_page is reached. A single transaction opened on page one spans
 * all pages and is committed only after the last page. A null stream, an error flag or an
 * exception ends it without that commit.
 */
package com.renbedor.android.downloads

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

class FieldExecutionFormBranchAssignmentsDownload(private val mContext: Context) :
    SyncDownload() {

    companion object {

        private const val JSON_ID = "id"
        private const val JSON_BRANCH_ID = "branch_id"
        private const val JSON_BRANCH_NAME = "branch"
        private const val JSON_FORM_ID = "form_id"
        private const val JSON_FORM_CODE = "form_code"

        private const val JSON_TOTAL_DATA_COUNT = "total_data_count"
        private const val JSON_DATA = "branch_tags"
        private const val JSON_TOTAL_PAGE = "total_page"
        private const val JSON_SERVER_DATE = "current_server_date"
        private const val JSON_HAS_ERROR = "has_error"
        private const val JSON_CURRENT_PAGE = "current_page"

        private const val JSON_DELETED = "deleted_status"

        /**
         * These counters and the statement live in the companion object, so every instance shares
         * them; init resets mCurrentPage, mDataCount and the sync-date flag for each new download.
         */
        private var mDataCount = 0
        private var mTotalDataCount = 0
        private var mPageCount = 0
        private var mCurrentPage = 1
        private var mLastSyncDateTime: String? = null
        private var updatedLastSyncDateTime = false


        private lateinit var mDatabase: SQLiteDatabase
        private lateinit var mStatement: SQLiteStatement

        /**
         * Closes a statement left by an earlier instance before init compiles a new one; the
         * isInitialized check covers the first construction.
         */
        private fun closeStatement() {
            if (::mStatement.isInitialized) mStatement.close()
        }
    }

    init {
        // The stored last sync time is both the initial sync date and the last_download_date_time
        // parameter sent to the server.
        val lastSyncDate = getLastSyncTime(mContext)
        setSyncDate(lastSyncDate)

        mDatabase = RenbedorDatabase.getInstance(mContext).writableDatabase
        val preferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(preferences.getString("username", null)))
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)))
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)))
        setParam("company_id", preferences.getString("company_id", null))
        setParam("last_download_date_time", lastSyncDate)

        mCurrentPage = 1
        mDataCount = 0
        updatedLastSyncDateTime = false
        closeStatement()
        // The column order here fixes the bind indexes 1 to 5 used in parseData.
        mStatement =
            mDatabase.compileStatement("INSERT OR REPLACE INTO field_execution_by_branches(online_id,branch_id,branch_name,form_id,form_code) VALUES(?,?,?,?,?)")
    }

    override fun getUrl(): String {
        return "https://api.sync-service.example/api/DownloadFieldExecutionBranchAssignments/download_old"
    }

    override fun getName(): String {
        return SyncDataType.FIELD_EXECUTION_FORM_BRANCH_ASSIGNMENTS_DOWNLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        var isSuccessResponse = false
        if (inputStream == null) {
            // With no body, any transaction left open by earlier pages is ended without being
            // marked successful, so the rows written so far are discarded.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction()
            return false
        }
        // Only the first page opens the transaction; later pages are fetched from inside this
        // method and write into the same one.
        if (mCurrentPage == 1)
            mDatabase.beginTransaction()

        try {
            val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            reader.beginObject()
            var hasError = false
            while (reader.hasNext()) {
                // Once has_error reads true, every remaining field, including any later data, is
                // skipped; fields read before it have already been applied.
                if (hasError) {
                    reader.skipValue()
                    continue
                }
                val name = reader.nextName()
                // Null values are skipped so that the typed next calls below never meet a null
                // token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (name) {
                    JSON_TOTAL_DATA_COUNT -> {
                        mTotalDataCount = reader.nextInt()
                    }
                    JSON_DATA -> parseData(reader)
                    JSON_TOTAL_PAGE -> {
                        mPageCount = reader.nextInt()
                    }
                    JSON_SERVER_DATE -> {
                        mLastSyncDateTime = reader.nextString()
                    }
                    JSON_HAS_ERROR -> hasError = reader.nextBoolean()
                    JSON_CURRENT_PAGE -> {
                        mCurrentPage = reader.nextInt()
                    }
                    else -> {
                        reader.skipValue()
                    }

                }
            }
            reader.endObject()
            reader.close()
            inputStream.close()
            isSuccessResponse = !hasError
            if (isSuccessResponse) {
                // The post-increment compares the page just handled, then advances: with
                // current_page 2 and total_page 3, 2 < 3 so page 3 is requested; on page 3, 3 < 3
                // fails and the transaction is committed. The nested call's result becomes this
                // call's result.
                if (mCurrentPage++ < mPageCount) {
                    val url = "${getUrl()}?page=$mCurrentPage"
                    isSuccessResponse = startDownloadOrUpload(url)
                } else {
                    if (mDatabase.inTransaction()) {
                        mDatabase.setTransactionSuccessful()
                        mDatabase.endTransaction()
                    }
                }
            } else {
                mDatabase.endTransaction()
            }
        } catch (e: Exception) {
            // Any parse or database failure ends the transaction uncommitted and stores the
            // exception message through setMessage.
            if (mDatabase.inTransaction())
                mDatabase.endTransaction()
            setMessage(e.message)
            isSuccessResponse = false
            e.printStackTrace()
        }
        return isSuccessResponse
    }

    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            // The sync date is taken from current_server_date when the first row arrives, once per
            // download; if that field comes after branch_tags in the response, mLastSyncDateTime
            // still holds its earlier value here.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()

            var isDeleted = false
            // id stays -1 when a row has no id, and the delete below then targets online_id -1.
            var id = -1
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                } else
                    when (name) {
                        JSON_ID -> {
                            id = reader.nextInt()
                            mStatement.bindLong(1, id.toLong())
                        }
                        JSON_BRANCH_ID -> mStatement.bindLong(2, reader.nextInt().toLong())
                        JSON_BRANCH_NAME -> mStatement.bindString(3, reader.nextString())
                        JSON_FORM_ID -> mStatement.bindLong(4, reader.nextInt().toLong())
                        JSON_FORM_CODE -> mStatement.bindString(5, reader.nextString())
                        JSON_DELETED -> isDeleted = reader.nextInt() == 1
                        else -> reader.skipValue()
                    }
            }
            reader.endObject()
            // Each row is first deleted by online_id, so deleted_status 1 removes it and any other
            // value replaces it through the insert.
            mDatabase.delete("field_execution_by_branches", "online_id = ? ", arrayOf(id.toString()))
            if (!isDeleted) {
                mStatement.executeInsert()
            }
            // Clearing bindings keeps one row's values from carrying into the next row when a
            // field is missing or null; unbound parameters insert as NULL.
            mStatement.clearBindings()
            // Progress counts every processed row, deleted ones included, against
            // total_data_count.
            sendProgressUpdateBroadcast(
                mContext,
                ++mDataCount,
                mTotalDataCount,
                "Downloading Field execution form branch assignments"
            )
        }
        reader.endArray()
    }
}
