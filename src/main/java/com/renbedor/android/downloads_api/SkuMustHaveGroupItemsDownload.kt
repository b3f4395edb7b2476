/*
 * Downloads must-have group item rows page by page and mirrors them into
 * sku_must_have_group_items. The constructor sets the request parameters and compiles one reusable
 * upsert. onDownloadOrUploadComplete reads each JSON page and hands its data array to parseData,
 * which inserts or deletes one row per object and broadcasts progress. A single transaction opened
 * on the first page spans all later pages and is committed only after the last page parses without
 * error.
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

class SkuMustHaveGroupItemsDownload(private val context: Context) : SyncDownload() {
    override fun getUrl(): String = "https://sync.example/api/DownloadSkuMustHave/downloadItems"

    override fun getName(): String = SyncDataType.SKU_MUST_HAVE_GROUP_ITEMS_DOWNLOAD.toString()

    /**
     * Runs before the first request. It resets the page counter, the one-time sync-date flag and
     * the row count, then sends the stored credentials, company id and last sync time as request
     * parameters.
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

        // Compiled once and reused for every row of every page. A row that clashes on a unique key
        // is replaced rather than rejected, so rows sent again update in place.
        val query = "INSERT OR REPLACE INTO sku_must_have_group_items" +
                "(id,must_have_group_code,product_code,product_name) VALUES(?,?,?,?)"
        mStatement = mDatabase.compileStatement(query)
    }

    /**
     * Handles one response page. It returns true once the last page is committed, and otherwise
     * returns whatever startDownloadOrUpload reports for the next page. It returns false for a
     * missing stream, a server-reported error or any exception.
     */
    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        // A missing stream aborts the run. Any transaction still open from earlier pages ends
        // without being marked successful, so their rows are rolled back.
        if (stream == null) {
            if (mDatabase.inTransaction()) mDatabase.endTransaction()
            return false
        }
        var doNext = false
        // The transaction begins only on the first page, so the writes from every page commit or
        // roll back together.
        if (mCurrentPage == 1) mDatabase.beginTransaction()
        try {
            val jsonReader = JsonReader(InputStreamReader(stream, "UTF-8"))
            jsonReader.beginObject()
            var hasError = false
            while (jsonReader.hasNext()) {
                // Once has_error reads true, all later keys are skipped. Rows from a data array
                // that came earlier in the object were already written, and they are rolled back
                // below.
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
                    // parseData applies this value as the new sync date on the first row, so it
                    // only takes effect when this key comes before the data array.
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
                // The post-increment compares the page just read with the page total. With
                // current_page 1 and total_page 3, 1 < 3 holds, the counter becomes 2 and page 2
                // is requested. On page 3, 3 < 3 fails and the transaction is committed.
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
            } else {
                // Ending without setTransactionSuccessful rolls back every row written since page
                // 1, and doNext stays false.
                mDatabase.endTransaction()
            }
        } catch (e: Exception) {
            // A parse or database failure rolls back any open transaction, keeps the exception
            // message and returns false.
            if (mDatabase.inTransaction()) mDatabase.endTransaction()
            message = e.message
            e.printStackTrace()
        }
        return doNext
    }

    @Throws(IOException::class)
    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            // The sync date changes only once per run, on the first row of a non-empty array. An
            // empty array leaves the date set in init.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()
            var deleted = false
            var id = -1
            // Clearing first means a field that is absent or null in this object stays unbound.
            // SQLite then stores NULL for it instead of the previous row's value.
            mStatement.clearBindings()
            while (reader.hasNext()) {
                val key = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (key) {
                    JSON_ID -> {
                        id = reader.nextInt()
                        mStatement.bindLong(1, id.toLong())
                    }
                    JSON_GROUP_CODE -> mStatement.bindString(2, reader.nextString())
                    JSON_PRODUCT_CODE -> mStatement.bindString(3, reader.nextString())
                    JSON_PRODUCT_NAME -> mStatement.bindString(4, reader.nextString())
                    JSON_DELETED -> deleted = reader.nextBoolean()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // Deletion matches on id alone. An object flagged deleted that has no id deletes with
            // id -1.
            if (deleted) {
                mDatabase.delete(
                    "sku_must_have_group_items",
                    "id=?", arrayOf("$id")
                )
            } else
                mStatement.executeInsert()
            mStatement.clearBindings()
            // Deleted and inserted rows both count toward progress, which is reported against
            // total_data_count.
            mDataCount++
            sendProgressUpdateBroadcast(
                context, mDataCount, mTotalDataCount,
                context.getString(R.string.sync_msg_download_sku_must_have_item)
            )
        }
        reader.endArray()
    }

    companion object {
        //region JSON
        private const val JSON_DATA = "SkuMustHaveGroupItems"
        private const val JSON_ID = "id"
        private const val JSON_GROUP_CODE = "must_have_group_code"
        private const val JSON_PRODUCT_CODE = "product_code"
        private const val JSON_PRODUCT_NAME = "product_name"

        private const val JSON_DELETED = "deleted"
        private const val JSON_HAS_ERROR = "has_error"
        private const val JSON_SERVER_DATE = "current_server_date"

        private const val JSON_TOTAL_DATA_COUNT = "total_data_count"
        private const val JSON_TOTAL_PAGE = "total_page"
        private const val JSON_CURRENT_PAGE = "current_page"
        //endregion

        private lateinit var mStatement: SQLiteStatement
        /**
         * These live in the companion object. Every instance shares one statement, one database
         * handle and one set of paging counters, and values not reset in init carry over to later
         * instances.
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
