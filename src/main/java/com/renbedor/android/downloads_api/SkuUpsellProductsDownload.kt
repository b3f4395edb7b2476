/*
 * Downloads upsell product codes page by page and mirrors them into the local sku_upsell table.
 * The constructor sets the request parameters and compiles one reusable insert.
 * onDownloadOrUploadComplete parses each page, hands the data array to parseData, and then either
 * requests the next page or commits. One transaction opens on page 1 and commits only after the
 * last page, so any failure rolls back every page. Paging state is kept in the companion object,
 * so all instances share it.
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

class SkuUpsellProductsDownload(private val mContext: Context) : SyncDownload() {
    companion object {
        private const val JSON_CURRENT_PAGE = "current_page"
        private const val JSON_TOTAL_PAGE = "total_page"
        private const val JSON_HAS_ERROR = "has_error"
        private const val JSON_TOTAL_DATA_COUNT = "total_data_count"
        private const val JSON_SERVER_DATE = "current_server_date"
        private const val JSON_DATA = "SkuUpsellProducts"
        private const val JSON_ID = "id"
        private const val JSON_PRODUCT_CODE = "product_code"
        private const val JSON_DELETED = "deleted"

        /**
         * These companion fields are shared by every instance. The constructor resets
         * mCurrentPage, updatedLastSyncDateTime and mDataCount. mPageCount, mTotalDataCount and
         * mLastSyncDateTime keep their earlier values until a response overwrites them.
         */
        private lateinit var mDatabase: SQLiteDatabase
        private lateinit var mStatement: SQLiteStatement
        private var updatedLastSyncDateTime = false
        private var mCurrentPage = 1
        private var mPageCount = 0
        private var mTotalDataCount = 0
        private var mDataCount = 0
        private var mLastSyncDateTime: String? = null
    }

    init {
        mCurrentPage = 1
        updatedLastSyncDateTime = false
        mDataCount = 0
        val lastSyncTime = getLastSyncTime(mContext)
        setSyncDate(lastSyncTime)
        mDatabase = RenbedorDatabase.getInstance(mContext).writableDatabase
        val sharedPref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(sharedPref.getString("username", null)))
        setParam("password", AesHelper.decrypt(sharedPref.getString("password", null)))
        setParam("company_id", sharedPref.getString("company_id", null))
        setParam("last_download_date_time", lastSyncTime)
        // Compiled once and reused for every row. With INSERT OR REPLACE, a row that conflicts
        // with an existing unique key replaces it instead of failing.
        mStatement = mDatabase.compileStatement("INSERT OR REPLACE INTO sku_upsell(online_id,product_code) VALUES(?,?)")
    }

    override fun getUrl(): String {
        return "https://api.salesapp.example/api/DownloadUpsellProducts/download"
    }

    override fun getName(): String {
        return SyncDataType.SKU_UPSELL_PRODUCTS_DOWNLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        // A null stream ends any transaction left open by earlier pages without marking it
        // successful, which rolls those pages back.
        if (stream == null) {
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            return false
        }

        var returnValue = false

        // Only the first page opens the transaction. Later pages write into it, so it stays open
        // between calls until the last page.
        if(mCurrentPage == 1) {
            mDatabase.beginTransaction()
        }
        try {
            val reader = JsonReader(InputStreamReader(stream, "UTF-8"))
            reader.beginObject()

            var hasError = false
            while (reader.hasNext()) {
                // once the server reports an error, the rest of the response is ignored
                if(hasError) {
                    reader.skipValue()
                    continue
                }

                val key = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (key) {
                    JSON_DATA -> {
                        parseData(reader)
                    }
                    JSON_TOTAL_DATA_COUNT -> mTotalDataCount = reader.nextInt()
                    JSON_TOTAL_PAGE -> mPageCount = reader.nextInt()
                    JSON_SERVER_DATE -> mLastSyncDateTime = reader.nextString()
                    JSON_HAS_ERROR -> hasError = reader.nextBoolean()
                    JSON_CURRENT_PAGE -> mCurrentPage = reader.nextInt()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            reader.close()
            stream.close()

            if(!hasError) {
                // The increment is postfix: with current_page 1 and total_page 3, 1 < 3 so page 2
                // is requested; on page 3, 3 < 3 fails and the transaction commits.
                if (mCurrentPage++ < mPageCount) {
                    returnValue = startDownloadOrUpload(url + "?page=$mCurrentPage")
                } else {
                    if (mDatabase.inTransaction()) {
                        mDatabase.setTransactionSuccessful()
                        mDatabase.endTransaction()
                    }
                    returnValue = true
                }
            } else {
                mDatabase.endTransaction()
                return false
            }

        } catch (e: Exception) {
            // Any parse or database exception rolls back the whole download, keeps the exception
            // text in message and returns false.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            message = e.message
            e.printStackTrace()
        }

        return returnValue
    }

    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            // The sync date comes from mLastSyncDateTime when the first row is reached. So
            // current_server_date only applies if it precedes the data array in the response.
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()
            // id stays -1 when the row has no id, so a deleted row without an id deletes online_id
            // -1.
            var id: Int = -1
            var isDeleted = false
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
                    JSON_PRODUCT_CODE -> mStatement.bindString(2, reader.nextString())
                    JSON_DELETED -> isDeleted = reader.nextBoolean()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            if(isDeleted) {
                mDatabase.delete("sku_upsell", "online_id=?", arrayOf(id.toString()))
            } else {
                mStatement.executeInsert()
            }
            // Clearing after each row stops a field missing from the next row from inheriting this
            // row's value.
            mStatement.clearBindings()
            // mDataCount counts rows across all pages, so progress is measured against the total
            // for the whole download.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount,
                mContext.resources.getString(R.string.sync_msg_download_sku_sku_upsell_products))
        }
        reader.endArray()
    }
}
