/*
 * Downloads transactional product categories page by page and mirrors them into the
 * transactional_product_categories table. The constructor compiles one reusable insert statement
 * and fills the request parameters, including the last download time. Each completed page arrives
 * in onDownloadOrUploadComplete, which reads the paging fields and passes the data array to
 * parseData, where each row is inserted or deleted. A single transaction, opened with a full table
 * delete on the first page, spans every page and commits only after the last one, so a failure on
 * any page leaves the old table contents.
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

class TransactionalProductCategoriesDownload(val context: Context) : SyncDownload() {

    private val mDatabase: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase    // A write-able database object.
    /**
     * Each row binds its columns by position, and the statement runs once per row that is not
     * deleted. INSERT OR REPLACE overwrites a row whose unique key already exists instead of
     * failing.
     */
    private val mStatement: SQLiteStatement
    private var mDataCount: Int = 0
    private var mTotalDataCount: Int = 0
    /**
     * mPageCount and mCurrentPage are overwritten from the response; mCurrentPage still being 1 is
     * what marks the first call, where the transaction is opened.
     */
    private var mPageCount: Int = 0
    private var mCurrentPage = 1
    /**
     * Holds the server time from current_server_date. The first parsed row copies it into the sync
     * date, and isLastSyncUpdated stops later pages from overwriting it.
     */
    private var mLastSyncDateTime: String? =  null
    private var isLastSyncUpdated = false

    init {
        // Compile a SQLite statement object that is reused for every row of the JSON data.
        mStatement = mDatabase.compileStatement("INSERT OR REPLACE INTO transactional_product_categories"
                + " (online_id,product_code,"
                + "product_name,transaction_category_type,"
                + "date_validity_from,date_validity_to) VALUES (?,?,?,?,?,?)")

        // The stored last sync time serves both as the sync date until new rows arrive and as the
        // last_download_date_time sent to the server.
        val syncDate = getLastSyncTime(context)
        setSyncDate(syncDate)

        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", null)))
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)))
        setParam("company_id", sharedPreferences.getString("company_id", null))
        setParam("last_download_date_time", syncDate)
    }

    override fun getUrl(): String {
        return "https://api.vendor.example/api/DownloadTransactionalProductCategories/download"
    }

    override fun getName(): String {
        return SyncDataType.TRANSACTIONAL_PRODUCT_CATEGORIES_DOWNLOAD.toString()
    }

    /**
     * On a page that is not the last, returns whatever the request for the next page returns. On
     * the final page, returns true after committing.
     */
    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        if(inputStream == null){
            // End the transaction.
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            return false
        }

        // The delete belongs to the transaction, so the previous rows come back if any later page
        // fails.
        if(mCurrentPage == 1) {
            mDatabase.beginTransaction()
            mDatabase.delete("transactional_product_categories", null, null)
        }

        try {
            // Get a streaming JsonReader object.
            val jsonReader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            jsonReader.beginObject()
            while (jsonReader.hasNext()) {
                val key = jsonReader.nextName()
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }
                // Values take effect in stream order. total_data_count and current_server_date
                // reach the progress count and the sync date only if they appear before data in
                // the object.
                when(key) {
                    "has_error" -> {
                        // A true has_error rolls back everything written so far in this run,
                        // including earlier pages and the initial delete.
                        if (jsonReader.nextBoolean()) {
                            if(mDatabase.inTransaction()) {
                                mDatabase.endTransaction()
                            }
                            return false
                        }
                    }
                    "data" -> { parseData(jsonReader) }
                    "total_data_count" -> { mTotalDataCount = jsonReader.nextInt() }
                    "total_page" -> { mPageCount = jsonReader.nextInt() }
                    "current_page" -> {mCurrentPage = jsonReader.nextInt() }
                    "current_server_date" -> {mLastSyncDateTime = jsonReader.nextString()}
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()

            jsonReader.close()
            inputStream.close()
            var isSuccess = true
            // The post-increment compares the page just read, then moves on to the next. For
            // example, with total_page 3, a response with current_page 1 gives 1 < 3 and requests
            // page 2, while current_page 3 gives 3 < 3 and commits. Without total_page, mPageCount
            // stays 0 and the first page commits.
            if(mCurrentPage ++ < mPageCount) {
                // Re-start the imports process with the next page.
                isSuccess = startDownloadOrUpload("${getUrl()}?page=$mCurrentPage")
            } else {
                // End the transaction.
                mDatabase.setTransactionSuccessful()
                mDatabase.endTransaction()
            }
            return isSuccess
        }
        catch (ex: Exception) {
            // A parse or bind error on any page ends up here and undoes the whole run; setMessage
            // keeps the exception text.
            if(mDatabase.inTransaction()){
                mDatabase.endTransaction()
            }
            setMessage(ex.message)
            ex.printStackTrace()
            return false
        }
    }

    /**
     * This function parses the product categories data array.
     */
    private fun parseData(jsonReader: JsonReader) {
        // Begin the product categories data array.
        jsonReader.beginArray()
        while (jsonReader.hasNext()) {
            // The sync date moves to the server time only when at least one row arrives, so an
            // empty result keeps the stored last sync time.
            if(!isLastSyncUpdated) {
                setSyncDate(mLastSyncDateTime)
                isLastSyncUpdated = true
            }
            jsonReader.beginObject()
            // Reset bindings on the SQL statement.
            mStatement.clearBindings()
            var id = -1
            var isDeleted = false
            // Loop through the data object JSON properties.
            while (jsonReader.hasNext()) {
                val name = jsonReader.nextName()
                // Handle null values.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }
                // Determine which properties have been placed in the data object.
                when (name) {
                    "id" -> {
                        id = jsonReader.nextInt()
                        mStatement.bindLong(1, id.toLong())
                    }
                    "product_code" -> mStatement.bindString(2, jsonReader.nextString())
                    "product_name" -> mStatement.bindString(3, jsonReader.nextString())
                    "transaction_category_type" -> mStatement.bindString(4, jsonReader.nextString())
                    "date_validity_from" -> mStatement.bindString(5, jsonReader.nextString())
                    "date_validity_to" -> mStatement.bindString(6, jsonReader.nextString())
                    "deleted" -> isDeleted = jsonReader.nextInt() == 1
                    else -> jsonReader.skipValue()
                }
            }
            // End the data object.
            jsonReader.endObject()
            // A deleted row is removed by online_id instead of inserted. For example, {"id": 12,
            // "deleted": 1} deletes where online_id = '12'. Any other deleted value, or none,
            // inserts or replaces the row; without an id, the delete targets -1.
            if(isDeleted) {
                val whereArgs = arrayOf(Integer.toString(id))
                mDatabase.delete(
                    "transactional_product_categories",
                    "online_id = ? ",
                    whereArgs
                )
            } else {
                // Execute local database statement to import data.
                mStatement.executeUpdateDelete()
            }
            // Clear SQL statement bindings.
            mStatement.clearBindings()
            // Send a progress update broadcast.
            sendProgressUpdateBroadcast(context, ++mDataCount, mTotalDataCount, "Downloading Transactional Product Categories")
        }
        // End the data array.
        jsonReader.endArray()
    }
}
