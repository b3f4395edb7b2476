/*
 * Downloads core SKU records page by page as JSON and mirrors them into the local core_skus table
 * inside one database transaction that spans every page. The base class hands each response stream
 * to onDownloadOrUploadComplete. That method opens the transaction on the first page and reads the
 * paging fields. It passes the "data" array to parseData, which upserts or deletes each record
 * through one precompiled statement. While the page counter is below the reported page count, it
 * requests the next page. Paging and progress counters live in instance fields, so they carry over
 * from one page's callback to the next.
 */
package com.renbedor.android.downloads_api

import android.content.Context
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class CoreSkusDownload(val context: Context): SyncDownload(){

    private val mDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * Compiled once and reused for every record; the three placeholders are bound per record in
     * parseData, and INSERT OR REPLACE replaces a row that conflicts on a unique key instead of
     * failing.
     */
    private val mStatement = mDatabase.compileStatement("INSERT OR REPLACE INTO core_skus (online_id,product_code,product_name) VALUES (?,?,?)")
    private var mDataCount = 0
    private var mTotalDataCount = 0
    private var mPageCount = 0
    /**
     * Starts at 1 so the first response opens the transaction; after that it holds the page number
     * the server reported, and it is incremented before the next request.
     */
    private var mCurrentPage = 1
    private var mLastSyncDateTime: String? = null
    /**
     * Set once the first record is parsed, so the sync date is stored only once per instance.
     */
    private var updatedLastSyncDateTime = false

    /**
     * Request parameters are set at construction, so they must be in place before the base class
     * starts the first download.
     */
    init {
        val lastSyncDate = getLastSyncTime(context)
        setSyncDate(lastSyncDate)
        val pref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(pref.getString("username", null)))
        setParam("password", AesHelper.decrypt(pref.getString("password", null)))
        setParam("company_id", pref.getString("company_id", null))
        setParam("last_download_date_time", lastSyncDate)
    }

    override fun getUrl(): String {
        return "https://api.fieldsync.example/api/DownloadCoreSkus/download"
    }

    override fun getName(): String {
        return SyncDataType.CORE_SKUS_DOWNLOAD.toString()
    }

    /**
     * Returns false on any failure and rolls back the open transaction; returns true only after
     * the last page is committed, or otherwise whatever the next page's request returns.
     */
    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        val jsonName = "data"
        val jsonTotalPage = "total_page"
        val jsonCurrentPage = "current_page"
        val jsonDataCount = "data_count"
        val jsonError = "has_error"
        val jsonServerDate = "current_server_date"

        // endTransaction without setTransactionSuccessful rolls back, so rows written by earlier
        // pages are discarded.
        if(inputStream == null){ //Failed to download
            if(mDatabase.inTransaction()) mDatabase.endTransaction()
            return false
        }
        else{ //Successfully download
            // Later pages continue inside the same transaction, so all pages commit or roll back
            // together.
            if(mCurrentPage == 1){
                mDatabase.beginTransaction()
            }

            try{
                val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
                reader.beginObject()
                while(reader.hasNext()){
                    val name = reader.nextName()
                    // JSON nulls are skipped because nextInt, nextString and nextBoolean would
                    // throw on them.
                    if(reader.peek() == JsonToken.NULL){
                        reader.skipValue()
                    }
                    else{
                        when(name){
                            jsonName -> parseData(reader)
                            jsonTotalPage -> mPageCount = reader.nextInt()
                            jsonCurrentPage -> mCurrentPage = reader.nextInt()
                            jsonDataCount -> mTotalDataCount = reader.nextInt()
                            // A true has_error rolls back everything downloaded so far and stops
                            // paging; false is simply consumed.
                            jsonError -> if(reader.nextBoolean()){
                                if(mDatabase.inTransaction()) mDatabase.endTransaction()
                                reader.close()
                                return false
                            }
                            jsonServerDate -> mLastSyncDateTime = reader.nextString()
                            else -> reader.skipValue()
                        }
                    }
                }
                reader.endObject()
                reader.close()
                inputStream.close()

                // The comparison uses the value before the increment; with total_page 3, page 1
                // gives 1<3 and requests ?page=2, and page 3 gives 3<3, so the transaction
                // commits.
                if(mCurrentPage++ < mPageCount){ //Still have remaining pages to download
                    val url = "${getUrl()}?page=$mCurrentPage"
                    return startDownloadOrUpload(url)
                }
                else{ //No more pages to download
                    mDatabase.setTransactionSuccessful()
                    mDatabase.endTransaction()
                    return true
                }
            }
            catch(exception: Exception){ //Error while parsing the JSON Stream
                // Parse or database errors roll back the whole download and keep the exception
                // text as the sync message.
                if(mDatabase.inTransaction()) mDatabase.endTransaction()
                setMessage(exception.message)
                exception.printStackTrace()
                return false
            }
        }
    }

    //Parse the Array of JSON by looping through its elements
    private fun parseData(reader: JsonReader){
        val jsonId = "id"
        val jsonCode = "product_code"
        val jsonProduct = "product_name"
        val deleted = "deleted"

        reader.beginArray()
        while(reader.hasNext()){
            // Uses whatever current_server_date has been read by the time the first record
            // appears.
            if(!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }

            reader.beginObject()
            var isDeleted = false
            // Reset per record; the id is kept both for binding and for a possible delete.
            var deletedId = -1
            while(reader.hasNext()){
                val name = reader.nextName()
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue()
                }
                else{
                    when(name){
                        jsonId -> {
                            deletedId = reader.nextInt()
                            mStatement.bindLong(1, deletedId.toLong())
                        }
                        jsonCode -> mStatement.bindString(2, reader.nextString())
                        jsonProduct -> mStatement.bindString(3, reader.nextString())
                        // Only the value 1 marks a deletion; any other integer keeps the record.
                        deleted -> if(reader.nextInt() == 1) isDeleted = true else isDeleted = false
                        else -> reader.skipValue()
                    }
                }
            }
            reader.endObject()

            if(isDeleted){
                mDatabase.delete("core_skus", "online_id = ? ", arrayOf(deletedId.toString()))
            }
            else{
                mStatement.executeInsert()
            }

            // Clearing the bindings stops values from a previous record carrying into the next one
            // when a field is missing or null.
            mStatement.clearBindings()
            mStatement.clearBindings()
            mDataCount += 1
            // mDataCount accumulates across pages, while mTotalDataCount is the data_count read
            // from the response.
            sendProgressUpdateBroadcast(context, mDataCount, mTotalDataCount, "Downloading Core SKUs")
        }
        reader.endArray()
    }
}
