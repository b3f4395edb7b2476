/*
 * Downloads van sale items changed since the last sync time, page by page, and writes them to
 * van_sale_items inside one transaction without deleting existing rows. The constructor reads the
 * last sync time, sends it as last_download_date_time and compiles the insert statement.
 * onDownloadOrUploadComplete begins the transaction on page 1, reads the top-level keys and passes
 * the van_sale_items array to parseItemData, which records the server date once and inserts one
 * row per item. It then requests the next page or commits, and on a reported error, a null stream
 * or an exception it ends the transaction without success, rolling back every page.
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

class VanSaleItemsDownload(context: Context) : SyncDownload() {

    /**
     * Top-level keys of each response object.
     */
    private val mHasError = "has_error"
    private val mTotalPage = "total_page"
    private val mTotalData = "total_data_count"
    private val mMessage = "message"
    private var mCurrentPage = 1
    private val mCurrentServerDate = "current_server_date"

    /**
     * Key of the item array, key of the nested item object and the product key read inside that
     * object.
     */
    private val mVanSaleItems = "van_sale_items"
    private val mProductCode = "product_code"
    private val mAppVanAccountItems = "AppVanAccountItems"

    private var mDataCount = 0
    private var mPageCount = 0
    private var mTotalDataCount = 0
    /**
     * Holds current_server_date, which parseItemData uses only if this key comes before the item
     * array; otherwise it passes the value held so far, which is null on the first page.
     */
    private var mLastSyncDateTime: String? = null
    /**
     * Stays true for the life of the instance, so the sync date is set once even across several
     * pages.
     */
    private var updatedLastSyncDateTime = false
    private val mDatabase: SQLiteDatabase
    /**
     * Compiled once in init and reused for every inserted row.
     */
    private lateinit var mInsertStatementItems: SQLiteStatement
    private val mContext: Context


    override fun getUrl(): String {
         return "https://api.backend.example/api/DownloadVanAccountSales/download"
    }

    override fun getName(): String {
        return SyncDataType.VAN_SALE_ITEMS.toString()
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {

        if (stream == null){
            if (mDatabase.inTransaction()) mDatabase.endTransaction()
            return false
        }

        var isContinue = false
        // Later pages arrive with mCurrentPage above 1 and so add their rows to the transaction
        // begun on page 1.
        if (mCurrentPage == 1) mDatabase.beginTransaction()

        try {
            val reader = JsonReader(InputStreamReader(stream, "UTF-8"))
            reader.beginObject()
            var hasError = false
            var message = ""

            while (reader.hasNext()){
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                if(name == mHasError)
                    hasError = reader.nextBoolean()
                else if (name == mTotalPage){
                    mPageCount = reader.nextInt()
                } else if (name == mTotalData){
                    mTotalDataCount = reader.nextInt()
                } else if(name == mMessage){
                    // Kept so that the server's error text is reported through setMessage; it
                    // stays empty if the key is absent.
                    message = reader.nextString()
                } else if (name == mCurrentServerDate){
                    mLastSyncDateTime = reader.nextString()
                } else if (name == mVanSaleItems){
                    parseItemData(reader)
                } else reader.skipValue()
            }
            reader.endObject()

            reader.close()
            stream.close()
            if (hasError){
                setMessage(message)
                mDatabase.endTransaction()
                return false
            } else{
                // With total_page 2, page 1 gives 1 < 2 and requests ?page=2, and page 2 gives 2 <
                // 2 false and commits.
                if (mCurrentPage++ < mPageCount){
                    isContinue = startDownloadOrUpload(getUrl() + "?page=$mCurrentPage")
                }else{
                    mDatabase.setTransactionSuccessful()
                    mDatabase.endTransaction()
                    isContinue = true
                }
            }
        }catch (e: java.lang.Exception){
            // isContinue remains false, so any parsing or database exception ends the sync with a
            // rollback.
            if (mDatabase.inTransaction()) mDatabase.endTransaction()
            setMessage(e.message)
            e.printStackTrace()
        }
        return isContinue
    }

    init {
        val sharedPref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        mDatabase = RenbedorDatabase.getInstance(context).writableDatabase
        mContext = context

        // The stored sync time is both set as the sync date and sent to the server, so the server
        // can limit the response to changes since that moment.
        val syncDate = getLastSyncTime(context)
        setSyncDate(syncDate)

        setParam("username", AesHelper.decrypt(sharedPref.getString("username", "")))
        setParam("password", AesHelper.decrypt(sharedPref.getString("password", "")))
        setParam("company_id", sharedPref.getString("company_id", ""))
        setParam("last_download_date_time", syncDate)

        mInsertStatementItems = mDatabase.compileStatement("INSERT OR REPLACE INTO van_sale_items(account_code,branch_code,product_code) VALUES (?,?,?)")
    }

    private fun parseItemData(reader: JsonReader){
        reader.beginArray()
        while (reader.hasNext()){
            if (!updatedLastSyncDateTime) {
                // Record the server date as sync date once, when the first item arrives
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()
            // Clearing before each object makes any field this item lacks insert as NULL rather
            // than keeping the previous item's value.
            mInsertStatementItems.clearBindings()
            while (reader.hasNext()) {

                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    "account_code" -> mInsertStatementItems.bindString(1, reader.nextString())
                    "branch_code" -> mInsertStatementItems.bindString(2, reader.nextString())
                    // Only product_code is taken from the nested object; its null check sits here
                    // because the outer null check covers only keys of the item itself.
                    mAppVanAccountItems -> {
                        reader.beginObject()
                        while (reader.hasNext()) {

                            val itemsProperty = reader.nextName()

                            if (itemsProperty == mProductCode && reader.peek() != JsonToken.NULL) {
                                mInsertStatementItems.bindString(3, reader.nextString())
                            } else reader.skipValue()
                        }
                        reader.endObject()
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            // One row is written per item, with account_code, branch_code and product_code in
            // positions 1 to 3.
            mInsertStatementItems.execute()
            // mDataCount counts across pages, so progress is measured against the overall
            // total_data_count.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading " + "Van Sale Items")
        }
        reader.endArray()
    }
}
