/*
 * Downloads account-product links page by page and mirrors them into the account_products table.
 * The constructor registers credentials, company and last sync time as request parameters,
 * compiles one upsert statement and opens a transaction immediately. onDownloadOrUploadComplete
 * reads each page's header fields and hands the download_data array to parseData, which inserts or
 * deletes one row per object and broadcasts progress. While pages remain, the next one is
 * requested through startDownloadOrUpload. Only after the last page is the transaction committed,
 * so every page is kept or none is.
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

class AccountProductsDownload (
        context: Context
) : SyncDownload(){

    /**
     * Server date from current_server_date. It is handed to setSyncDate before the first record is
     * stored.
     */
    private var mLastSyncDateTime :String? = null
    /**
     * Guards setSyncDate so it runs at most once per instance, on the first record of the first
     * non-empty page.
     */
    private var updatedLastSyncDateTime = false

    private val mHasError    : String = "has_error"
    private val mTotalPage   : String = "total_page"
    private val mTotalData   : String = "total_data_count"
    private val mMessage     : String = "message"

    private val mCurrentServerDate : String = "current_server_date"

    private val mDownloadData :String = "download_data"
    private val jsonOnlineId = "id"
    private val jsonCompanyId = "company_id"
    private val jsonAccountsCode = "accounts_code"
    private val jsonProductsCode = "products_code"
    private val jsonDeleted = "deleted"
    /**
     * 1-based number of the page being processed. It is compared with mPageCount to decide whether
     * another page is requested.
     */
    private var mCurrentPage = 1
    private var mPageCount = 0
    private val mDatabase: SQLiteDatabase
    private val mContext : Context
    private val mInsertAccountProduct: SQLiteStatement
    private var mDataCount = 0
    private var mTotalDataCount = 0

    init {
        val preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        mDatabase = RenbedorDatabase.getInstance(context).writableDatabase
        mContext = context


        val lastSyncDateTime = getLastSyncTime(context)

        setSyncDate(lastSyncDateTime)
        setParam("username", AesHelper.decrypt(preferences.getString("username", "")))
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)))
        setParam("company_id", preferences.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncDateTime)

        val INSERT_QUERY = "INSERT OR REPLACE INTO account_products(online_id,company_id,account_code,product_code,sku_must_have) VALUES (?, ?, ?, ?, ?)"

        mInsertAccountProduct = mDatabase.compileStatement(INSERT_QUERY)

        // Opened in the constructor, not per page, so the single transaction spans every page this
        // instance processes.
        mDatabase.beginTransaction()

    }


    override fun getUrl(): String {
        return "https://api.backend.example/api/DownloadAccountProducts/download"
    }


    override fun getName(): String {
        return SyncDataType.ACCOUNT_PRODUCTS_DOWNLOAD.toString()
    }


    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {

        // With no stream, the open transaction is ended without success, rolling back any pages
        // already stored.
        if (inputStream == null){
            if (mDatabase.inTransaction()){
                mDatabase.endTransaction()
            }
            return false
        }
        else
        {
            try {
                val jsonReader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
                var  errorOccurred = false
                var  errorMessage  = ""
                jsonReader.beginObject()

                var nodeName: String

                while (jsonReader.hasNext()) {
                    nodeName = jsonReader.nextName()

                    if (jsonReader.peek() === JsonToken.NULL) {
                        jsonReader.skipValue() //Skip any field which has a null value
                        continue
                    }

                    // has_error is only remembered here and acted on after the whole object is
                    // read. Records of a failed page are therefore written first and then rolled
                    // back.
                    if (nodeName == mHasError) {
                        errorOccurred = jsonReader.nextBoolean()
                    } else if (nodeName == mTotalPage) {
                        mPageCount = jsonReader.nextInt()
                    } else if (nodeName == mTotalData) {
                        mTotalDataCount = jsonReader.nextInt()
                    } else if (nodeName == mMessage) {
                        errorMessage = jsonReader.nextString()
                    } else if (nodeName == mCurrentServerDate) {
                        // Header fields are handled in stream order, so current_server_date must
                        // come before download_data, or parseData passes a null date to
                        // setSyncDate.
                        mLastSyncDateTime = jsonReader.nextString()
                    } else if (nodeName == mDownloadData) {
                        parseData(jsonReader)
                    } else {
                        jsonReader.skipValue()
                    }
                }
                jsonReader.endObject()
                jsonReader.close()
                inputStream.close()
                // Ending without setTransactionSuccessful discards this page and all earlier ones.
                if (errorOccurred){
                    setMessage(errorMessage)
                    mDatabase.endTransaction()
                    return  false
                }else{
                    // The comparison uses the page just processed, then the counter moves on.
                    // Example with total_page 3: on page 1, 1 < 3 holds, the counter becomes 2 and
                    // page=2 is requested. On page 3, 3 < 3 fails and the transaction commits. The
                    // result of the next request becomes this call's result.
                    return if (mCurrentPage++ < mPageCount){
                        startDownloadOrUpload("$url?page=$mCurrentPage")
                    }else{
                        mDatabase.setTransactionSuccessful()
                        mDatabase.endTransaction()
                        true
                    }
                }
            }
            catch (e :Exception){
                // Any parse or database error rolls the whole download back. The method returns
                // false, with the exception text as the message.
                if (mDatabase.inTransaction()){
                    mDatabase.endTransaction()
                }
                setMessage(e.message)
                e.printStackTrace()
                return false
            }
        }
    }

    private fun parseData(jsonReader: JsonReader) {
        var nodeName: String
        jsonReader.beginArray()
        while (jsonReader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)

                updatedLastSyncDateTime = true
            }
            jsonReader.beginObject()
            // Reset for each object so that fields missing or null in it are stored as NULL rather
            // than carried over.
            mInsertAccountProduct.clearBindings()
            // Stays -1 when the object has no id, in which case a deletion targets online_id -1.
            var online_id = -1
            var deleted = false

            while (jsonReader.hasNext()) {
                nodeName = jsonReader.nextName()

                if (jsonReader.peek() === JsonToken.NULL) {
                    jsonReader.skipValue() //Skip any field which has a null value
                    continue
                }

                if (nodeName == jsonOnlineId) {
                    online_id = jsonReader.nextInt()
                    mInsertAccountProduct.bindLong(1, online_id.toLong())
                } else if (nodeName == jsonCompanyId) {
                    mInsertAccountProduct.bindLong(2, jsonReader.nextLong())
                } else if (nodeName == jsonAccountsCode) {
                    mInsertAccountProduct.bindString(3, jsonReader.nextString())
                } else if (nodeName == jsonProductsCode) {
                    mInsertAccountProduct.bindString(4, jsonReader.nextString())
                } else if (nodeName == "must_have") {
                    // must_have arrives as a JSON boolean and is stored as 1 or 0 in
                    // sku_must_have.
                    mInsertAccountProduct.bindLong(5, (if (jsonReader.nextBoolean()) 1 else 0).toLong())
                } else if (nodeName == jsonDeleted) {
                    val deletedInt = jsonReader.nextInt()
                    // Only the integer 1 marks a deletion; any other number keeps the record.
                    deleted = (deletedInt == 1)
                } else {
                    jsonReader.skipValue()
                }
            }
            jsonReader.endObject()
            if (deleted){
                // Deleted records are removed by online_id instead of being inserted; the bindings
                // made for this object go unused.
                mDatabase.delete("account_products","online_id =?", arrayOf(online_id.toString()))
            }
            else{
                mInsertAccountProduct.execute()
            }
            // Counts deleted and inserted records alike, so progress tracks objects read against
            // total_data_count.
            mDataCount++
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, "Downloading Account Products")
        }
        jsonReader.endArray()
    }
}
