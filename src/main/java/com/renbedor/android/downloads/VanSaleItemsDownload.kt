/*
 * Downloads van sale items page by page and writes each as an (account_code, branch_code,
 * product_code) row into van_sale_items, with every page inside one transaction. The constructor
 * compiles a single INSERT OR REPLACE statement that parseItemData reuses for every item;
 * onDownloadOrUploadComplete opens the transaction on page 1, parses the page, then either
 * requests the next page through startDownloadOrUpload or commits after the last one. A has_error
 * flag, a null stream or any exception ends the transaction uncommitted, discarding rows from
 * every page so far. Progress is broadcast once per item.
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
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/*
*       Retrieve the Items for Van Sales
* */
class VanSaleItemsDownload(context: Context) : SyncDownload() {

    /**
     * Names of response and item members, compared against while parsing.
     */
    private val mHasError = "has_error"
    private val mTotalPage = "total_page"
    private val mTotalData = "total_data_count"
    private val mMessage = "message"
    private val mCurrentServerDate = "current_server_date"
    private val mVanSaleItems = "van_sale_items"
    private val mProductItemCode = "product_item_code"
    private val mAppVanAccountItems = "AppVanAccountItems"

    /**
     * Null until a page supplies current_server_date.
     */
    private var mLastSyncDateTime: String? = null
    private var mPageCount = 0
    /**
     * Starts at 1 so the first callback opens the transaction; it advances after each page.
     */
    private var mCurrentPage = 1
    private var mTotalDataCount = 0
    private var mDataCount = 0
    /**
     * Guards the one-time setSyncDate call at the first item of the whole download.
     */
    private var updatedLastSyncDateTime = false

    private val mContext: Context
    private val mDatabase: SQLiteDatabase

    /**
     * Compiled once in init and reused for every item on every page.
     */
    private val mInsertStatementItems: SQLiteStatement

    init {
        val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        mDatabase = RenbedorDatabase.getInstance(context).writableDatabase
        mContext = context

        val lastSyncDateTime = getLastSyncTime(context)
        setSyncDate(lastSyncDateTime)
        setParam("username", AesHelper.decrypt(prefs.getString("username", "")))
        setParam("password", AesHelper.decrypt(prefs.getString("password", "")))
        setParam("company_id", prefs.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncDateTime)

        // Prepare the insert statement for van sale items
        val sb = StringBuilder()
        // Builds INSERT OR REPLACE INTO van_sale_items(account_code,branch_code,product_code)
        // VALUES (?,?,?).
        sb.append("INSERT OR REPLACE INTO ")
                .append("van_sale_items" + "(")
                .append("account_code" + ",")
                .append("branch_code" + ",")
                .append("product_code")
                .append(") VALUES (?,?,?)")
        mInsertStatementItems = mDatabase.compileStatement(sb.toString())
    }

    override fun getUrl(): String {
        return "https://api.fieldsync.example/api/DownloadVanAccountSales/download_old"
    }

    override fun getName(): String {
        return SyncDataType.VAN_SALE_ITEMS.toString()
    }

    /**
     * A null stream ends any open transaction, rolling back earlier pages, and returns false.
     */
    override fun onDownloadOrUploadComplete(ins: InputStream?): Boolean {
        if (ins == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            return false
        }

        // The transaction is opened only for the first page and then stays open across later page
        // callbacks.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction()
        }

        try {
            val reader = JsonReader(InputStreamReader(ins, "UTF-8"))
            var hasError = false
            var errorMessage = ""
            reader.beginObject()
            while (reader.hasNext()) {
                val sName = reader.nextName()
                val token = reader.peek()
                if (token == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                if (sName == mHasError) {
                    hasError = reader.nextBoolean()
                } else if (sName == mTotalPage) {
                    mPageCount = reader.nextInt()
                } else if (sName == mTotalData) {
                    mTotalDataCount = reader.nextInt()
                } else if (sName == mMessage) {
                    errorMessage = reader.nextString()
                } else if (sName == mCurrentServerDate) {
                    mLastSyncDateTime = reader.nextString()
                } else if (sName == mVanSaleItems) {
                    parseItemData(reader)
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()
            reader.close()
            ins.close()

            // has_error is acted on only after the whole page is parsed, so rows from this page
            // are written and then rolled back by ending the transaction without success; the
            // message member supplies the reason.
            if (hasError) {
                setMessage(errorMessage)
                mDatabase.endTransaction()
                return false
            } else {
                // Post-increment: with total_page 2, page 1 gives 1<2 and requests ?page=2, then
                // page 2 gives 2<2 and the transaction commits. If total_page is missing,
                // mPageCount stays 0 and the first page commits.
                return if (mCurrentPage++ < mPageCount) {
                    val url = getUrl() + "?page=" + mCurrentPage
                    startDownloadOrUpload(url)
                } else {
                    mDatabase.setTransactionSuccessful()
                    mDatabase.endTransaction()
                    true
                }
            }
        } catch (e: Exception) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            setMessage(e.message)
            e.printStackTrace()
            return false
        }
    }

    @Throws(IOException::class)
    private fun parseItemData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {

            // mLastSyncDateTime is whatever current_server_date was read earlier in the response,
            // or null if none has been, and is applied once for the whole download.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()
            // Clearing first makes any column this item lacks, or sends as null, bind as SQL NULL
            // instead of keeping the previous item's value.
            mInsertStatementItems.clearBindings()
            while (reader.hasNext()) {
                val sName1 = reader.nextName()
                val token1 = reader.peek()
                if (token1 == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                if (sName1 == "account_code") {
                    mInsertStatementItems.bindString(1, reader.nextString())
                } else if (sName1 == "branch_code") {
                    mInsertStatementItems.bindString(2, reader.nextString())
                } else if (sName1 == mAppVanAccountItems) {
                    reader.beginObject()
                    while (reader.hasNext()) {
                        val sName2 = reader.nextName()
                        val token2 = reader.peek()
                        if (token2 == JsonToken.NULL) {
                            reader.skipValue()
                            continue
                        }
                        if (sName2 == mProductItemCode) {
                            mInsertStatementItems.bindString(3, reader.nextString())
                        } else {
                            reader.skipValue()
                        }
                    }
                    reader.endObject()
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()
            // Runs once per item after its object closes, with whatever columns were bound.
            mInsertStatementItems.execute()

            // Pre-increment, so the first item reports 1 of mTotalDataCount.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Van Sale Items")
        }
        reader.endArray()
    }
}
