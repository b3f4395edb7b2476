/*
 * Downloads paged account assignments of field execution forms and mirrors them into
 * field_execution_by_accounts. onDownloadOrUploadComplete reads each page's top-level fields and
 * passes the account_tags array to parseData. parseData replaces each row by its online_id, or
 * removes the row when the entry is flagged deleted. One transaction begins on page 1 and is
 * committed only after the last page, so a reported error, a null stream or an exception discards
 * every page. The next page number comes from mCurrentPage, which the server's current_page value
 * can overwrite.
 */
package com.renbedor.android.downloads_api

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.JsonReader
import android.util.JsonToken
import android.util.Log
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class FieldExecutionFormAccountAssignmentsDownload(private val context: Context) :
    SyncDownload() {
    /**
     * Used only as the progress total. It is set only if total_data_count arrives before the
     * account_tags array.
     */
    private var mTotalDataCount = 0
    private var mDataCount = 0
    private var mDatabase: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private var mPageCount = 0
    /**
     * Begins at 1 so that the first call opens the transaction. Later calls do not, because it is
     * incremented past 1 after each page.
     */
    private var mCurrentPage = 1
    private var mLastSyncDateTime: String? = null
    private var updatedLastSyncDateTime = false
    override fun getUrl(): String = "https://api.fieldsync.example/api/DownloadFieldExecutionFieldAssignments/downloadAccountAssignment"
    override fun getName(): String = SyncDataType.FIELD_EXECUTION_FORM_ACCOUNT_ASSIGNMENTS_DOWNLOAD.toString()

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        var hasMore = false
        // Ends any open transaction without marking it successful, which rolls back rows from
        // earlier pages.
        if (inputStream == null) {
            if (mDatabase!!.inTransaction()) mDatabase!!.endTransaction()
            return false
        }
        var hasError = false
        if (mCurrentPage == 1) {
            mDatabase!!.beginTransaction()
        }
        try {
            val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            reader.beginObject()
            while (reader.hasNext()) {
                // Once has_error reads true, the remaining tokens are skipped without
                // interpretation. This includes any account_tags array that comes after it.
                if (hasError) {
                    reader.skipValue()
                    continue
                }
                val name = reader.nextName()
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (name) {
                    JSON_TOTAL_DATA_COUNT -> {
                        mTotalDataCount = reader.nextInt()
                    }
                    JSON_TOTAL_PAGE -> {
                        mPageCount = reader.nextInt()
                    }
                    // The server's page number replaces the local counter. The increment below
                    // then works from the server's value: current_page 2 with total_page 3 leads
                    // to a request for "?page=3".
                    JSON_CURRENT_PAGE -> {
                        mCurrentPage = reader.nextInt()
                    }
                    JSON_SERVER_DATE -> {
                        mLastSyncDateTime = reader.nextString()
                    }
                    JSON_HAS_ERROR -> {
                        hasError = reader.nextBoolean()
                    }
                    JSON_DATA -> {
                        parseData(reader)
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            reader.close()
            inputStream.close()
            if (!hasError) {
                // Post-increment: the page whose number reaches mPageCount commits and returns
                // true. Earlier pages return the result of requesting the next page.
                hasMore = if (mCurrentPage++ < mPageCount) {
                    val url = url + "?page=" + mCurrentPage
                    startDownloadOrUpload(url)
                } else {
                    Log.v("REX", "success ok")
                    mDatabase!!.setTransactionSuccessful()
                    mDatabase!!.endTransaction()
                    true
                }
            } else {
                // An error response rolls back all pages and returns false without setting a
                // message.
                mDatabase!!.endTransaction()
            }
        } catch (e: Exception) {
            // hasMore is assigned only inside the try block, so an exception makes the method
            // return false.
            if (mDatabase!!.inTransaction()) mDatabase!!.endTransaction()
            setMessage(e.message)
            e.printStackTrace()
        }
        return hasMore
    }

    @Throws(IOException::class)
    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            // Applies the server date once per instance, at the first entry of the first non-empty
            // array. mLastSyncDateTime is null here unless current_server_date arrived earlier.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()
            val values = ContentValues()
            // Local to each entry, so a deleted flag never carries over to the next entry.
            var isDeleted = false
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                if (name == null) {
                    reader.skipValue()
                    continue
                }
                when (name) {
                    // Each value is read with nextString and stored as text, whatever its JSON
                    // type.
                    JSON_OBJECT_ACCOUNT_TAGS_FIELD_ID -> values.put(
                        "online_id",
                        reader.nextString()
                    )
                    JSON_OBJECT_GLOBAL_FIELD_FORM_ID -> values.put(
                        "form_id",
                        reader.nextString()
                    )
                    JSON_OBJECT_GLOBAL_FIELD_FORM_CODE -> values.put(
                        "form_code",
                        reader.nextString()
                    )
                    JSON_OBJECT_ACCOUNT_TAGS_FIELD_ACCOUNT_ID -> values.put(
                        "account_id",
                        reader.nextString()
                    )
                    JSON_OBJECT_ACCOUNT_TAGS_FIELD_ACCOUNT_NAME -> values.put(
                        "account_name",
                        reader.nextString()
                    )
                    "deleted_status" -> isDeleted =
                        reader.nextInt() == 1
                    else -> reader.skipValue()
                }
            }
            // The existing row with this online_id is always removed first. Followed by the insert
            // below, this replaces the row. When the entry is deleted, the removal is all that
            // happens.
            mDatabase!!.delete(
                "field_execution_by_accounts",
                "online_id = ? ",
                arrayOf(values.getAsString("online_id"))
            )
            // Inserted only when deleted_status is not exactly 1.
            if (!isDeleted) mDatabase!!.insert(
                "field_execution_by_accounts",
                null,
                values
            )
            // mDataCount is post-incremented, so the first entry reports 0. The count is never
            // reset and keeps growing across pages.
            sendProgressUpdateBroadcast(
                context,
                mDataCount++,
                mTotalDataCount,
                "Downloading Field execution form account assignments"
            )
            reader.endObject()
        }
        reader.endArray()
    }

    companion object {
        //json fields of main object
        private const val JSON_TOTAL_DATA_COUNT = "total_data_count"
        private const val JSON_TOTAL_PAGE = "total_page"
        private const val JSON_CURRENT_PAGE = "current_page"
        private const val JSON_SERVER_DATE = "current_server_date"
        private const val JSON_HAS_ERROR = "has_error"
        /**
         * The array of rows is read from "account_tags", not from "data".
         */
        private const val JSON_DATA = "account_tags"

        //json fields of each account tag object
        private const val JSON_OBJECT_ACCOUNT_TAGS_FIELD_ID = "id"
        /**
         * The server's "user_id" and "username" go into the account_id and account_name columns.
         */
        private const val JSON_OBJECT_ACCOUNT_TAGS_FIELD_ACCOUNT_ID = "user_id"
        private const val JSON_OBJECT_ACCOUNT_TAGS_FIELD_ACCOUNT_NAME = "username"
        private const val JSON_OBJECT_GLOBAL_FIELD_FORM_ID = "form_id"
        private const val JSON_OBJECT_GLOBAL_FIELD_FORM_CODE = "form_code"
    }

    /**
     * The last sync time is read once and used both as the starting sync date and as the
     * last_download_date_time request parameter. Missing preferences default to null before
     * decryption.
     */
    init {
        val lastSyncTime = getLastSyncTime(context)
        setSyncDate(lastSyncTime)
        val preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(preferences.getString("username", null)))
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)))
        setParam("company_id", preferences.getString("company_id", null))
        setParam("last_download_date_time", lastSyncTime)
    }
}
