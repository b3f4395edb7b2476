/*
 * Mirrors must-have groups from paged JSON responses into the sku_must_have_groups table.
 * Construction resets the shared paging state, supplies the credentials and last sync time as
 * request parameters, and prepares an upsert statement. Each completed page goes through
 * onDownloadOrUploadComplete, which reads the envelope and passes the data array to parseData for
 * per-row inserts or deletes with progress broadcasts. All pages write inside one transaction that
 * begins on page 1 and commits only after the final page, so a failure on any page rolls the whole
 * download back.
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

import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class SkuMustHaveGroupsDownload(private val context: Context) : SyncDownload() {
    override fun getUrl(): String = "https://sync.example/api/DownloadSkuMustHave/download"

    override fun getName(): String = SyncDataType.SKU_MUST_HAVE_GROUPS_DOWNLOAD.toString()

    /**
     * Resets the page, the sync-date flag and the row count for a fresh run. It then passes the
     * stored credentials, company id and last sync time as request parameters.
     */
    init {
        val preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val syncDate = getLastSyncTime(context)
        setSyncDate(syncDate)
        mDatabase = RenbedorDatabase.getInstance(context).writableDatabase
        mCurrentPage = 1
        updatedLastSyncDateTime = false
        mDataCount = 0

        setParam(
            "username",
            AesHelper.decrypt(preferences.getString("username", null))
        )
        setParam(
            "password",
            AesHelper.decrypt(preferences.getString("password", null))
        )
        setParam("company_id", preferences.getString("company_id", null))
        setParam("last_download_date_time", syncDate)

        // One compiled statement serves every row on every page. INSERT OR REPLACE overwrites a
        // row that clashes on a unique key.
        mStatement =
            mDatabase.compileStatement("INSERT OR REPLACE INTO sku_must_have_groups(id,code,name,type) VALUES(?,?,?,?)")
    }

    /**
     * Returns true after the final page commits, or the result of requesting the next page. A null
     * stream, has_error true or any exception yields false.
     */
    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        if (stream == null) {
            if (mDatabase.inTransaction()) mDatabase.endTransaction()
            return false
        }
        var doNext = false
        // Only page 1 opens the transaction. Later pages keep writing into it, so nothing is
        // committed until the last page.
        if (mCurrentPage == 1) mDatabase.beginTransaction()
        try {
            val jsonReader = JsonReader(InputStreamReader(stream, "UTF-8"))
            jsonReader.beginObject() //'{'
            var hasError = false
            while (jsonReader.hasNext()) {
                // After has_error turns true, the remaining keys are skipped unread. Rows already
                // parsed from an earlier data array are rolled back below.
                if (hasError) {
                    jsonReader.skipValue()
                    continue
                }
                when (jsonReader.nextName()) {
                    JSON_DATA -> {
                        if (jsonReader.peek() == JsonToken.NULL)
                            jsonReader.skipValue()
                        else
                            parseData(jsonReader)
                    }
                    // Stored before parseData uses it, provided this key comes ahead of the data
                    // array in the object.
                    JSON_SERVER_DATE -> {
                        if (jsonReader.peek() == JsonToken.NULL)
                            jsonReader.skipValue()
                        else
                            mLastSyncDateTime = jsonReader.nextString()
                    }
                    JSON_HAS_ERROR -> {
                        if (jsonReader.peek() == JsonToken.NULL)
                            jsonReader.skipValue()
                        else
                            hasError = jsonReader.nextBoolean()
                    }
                    JSON_TOTAL_DATA_COUNT -> {
                        if (jsonReader.peek() == JsonToken.NULL)
                            jsonReader.skipValue()
                        else
                            mTotalDataCount = jsonReader.nextInt()
                    }
                    JSON_TOTAL_PAGE -> {
                        if (jsonReader.peek() == JsonToken.NULL)
                            jsonReader.skipValue()
                        else
                            mPageCount = jsonReader.nextInt()
                    }
                    JSON_CURRENT_PAGE -> {
                        if (jsonReader.peek() == JsonToken.NULL)
                            jsonReader.skipValue()
                        else
                            mCurrentPage = jsonReader.nextInt()
                    }
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()
            jsonReader.close()
            stream.close()
            if (!hasError) {
                // With current_page 2 and total_page 2, the test 2 < 2 is false, so the
                // transaction commits. With total_page 5, the counter becomes 3 and page 3 is
                // requested.
                if (mCurrentPage++ < mPageCount) {
                    val pageUri = "$url?page=$mCurrentPage"
                    doNext = startDownloadOrUpload(pageUri)
                } else {
                    if (mDatabase.inTransaction()) {
                        mDatabase.setTransactionSuccessful()
                        mDatabase.endTransaction()
                    }
                    doNext = true
                }
            } else
                mDatabase.endTransaction()
        } catch (e: Exception) {
            // Any exception rolls back the transaction, records its message and leaves doNext
            // false.
            if (mDatabase.inTransaction()) mDatabase.endTransaction()
            message = e.message
            e.printStackTrace()
        }
        return doNext
    }

    /**
     * Expects the reader to be positioned at the data array, and writes or deletes one group per
     * object.
     */
    @Throws(IOException::class)
    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            // Only the first row of the run moves the sync date to the server date, so an empty
            // array keeps the date from init.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()
            var deleted = false
            var id = -1
            while (reader.hasNext()) {
                val key = reader.nextName()
                // Null values are skipped and leave that column unbound, which SQLite stores as
                // NULL.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (key) {
                    JSON_ID -> {
                        id = reader.nextInt()
                        mStatement.bindLong(1, id.toLong())
                    }
                    JSON_CODE -> mStatement.bindString(2, reader.nextString())
                    JSON_NAME -> mStatement.bindString(3, reader.nextString())
                    // The boolean type is stored as 1 for true and 0 for false.
                    JSON_TYPE -> mStatement.bindLong(4,(if (reader.nextBoolean()) 1 else 0).toLong())
                    JSON_DELETED -> deleted = reader.nextBoolean()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // A deleted object is removed by id alone. Without an id field, it deletes with id -1.
            if (deleted) {
                mDatabase.delete(
                    "sku_must_have_groups",
                    "id=?", arrayOf("$id")
                )
            } else
                mStatement.executeInsert()
            // Bindings are cleared after each row rather than before it, so the next object starts
            // with nothing bound from this one.
            mStatement.clearBindings()
            // Deletes count toward progress as well as inserts, and progress is shown against
            // total_data_count.
            mDataCount++
            sendProgressUpdateBroadcast(
                context, mDataCount, mTotalDataCount,
                context.getString(R.string.sync_msg_download_sku_must_have)
            )
        }
        reader.endArray()
    }

    companion object {
        //region JSON
        private const val JSON_DATA = "SkuMustHaveGroups"
        private const val JSON_ID = "id"
        private const val JSON_CODE = "code"
        private const val JSON_NAME = "name"
        private const val JSON_TYPE = "type"
        private const val JSON_DELETED = "deleted"

        private const val JSON_HAS_ERROR = "has_error"
        private const val JSON_SERVER_DATE = "current_server_date"

        private const val JSON_TOTAL_DATA_COUNT = "total_data_count"
        private const val JSON_TOTAL_PAGE = "total_page"
        private const val JSON_CURRENT_PAGE = "current_page"
        //endregion

        private lateinit var mStatement: SQLiteStatement
        /**
         * Held in the companion object, so all instances share this handle, the statement and the
         * paging counters. The page, date flag and row count are reset when an instance is created;
         * the other values carry over to later instances.
         */
        private lateinit var mDatabase: SQLiteDatabase
        private var mCurrentPage = 1
        private var mLastSyncDateTime: String? = null
        private var updatedLastSyncDateTime = false
        private var mPageCount = 0
        private var mDataCount = 0
        private var mTotalDataCount = 0
    }
}
