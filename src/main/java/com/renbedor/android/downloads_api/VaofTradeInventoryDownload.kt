/*
 * Downloads van account trade inventory records page by page and stores each record and its
 * product items in two local tables. onDownloadOrUploadComplete handles one page's JSON response.
 * It begins one database transaction on the first page, reads the header fields and hands the
 * record array to parseData, then either requests the next page or commits. parseData binds each
 * record's fields into one of two precompiled insert statements, which are reused for every row
 * and cleared after each, and it skips rows whose transaction_id is already in the parent table. A
 * failure ends the transaction without marking it successful, so every page already stored is
 * discarded together.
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
import java.util.ArrayList

class VaofTradeInventoryDownload(private val mContext: Context) : SyncDownload() {

    private val mDatabase = RenbedorDatabase.getInstance(mContext).writableDatabase
    private val mPrefs = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * Reused for every record. The eleven placeholders follow this column order, and parseData
     * binds JSON keys to these positions by number, so a column change must update both places.
     */
    private val mStatement = mDatabase.compileStatement("""INSERT OR REPLACE INTO van_account_trade_inventories(account_name,account_code,branch_name,branch_code,user_id,user_name,transaction_id,transaction_date,visit_id,company_id,uploaded) VALUES (?,?,?,?,?,?,?,?,?,?,?)""")
    private val mStatementProduct = mDatabase.compileStatement("""INSERT OR REPLACE INTO van_account_trade_inventory_products(transaction_id,transaction_date,visit_id,product_name,product_item_code,product_uom,stock_availability,stock_weight,trade_inventory,company_id,uploaded) VALUES (?,?,?,?,?,?,?,?,?,?,?)""")

    /**
     * Counts records read across all pages, including those skipped as already stored, and is sent
     * with mTotalDataCount in each progress broadcast.
     */
    private var mDataCount = 0
    private var mTotalDataCount = 0
    private var mPageCount = 0
    /**
     * 1-based page number. It also decides where the transaction is begun, since only a call made
     * while it is 1 starts one.
     */
    private var mCurrentPage = 1
    /**
     * Server time from current_server_date, which parseData passes to setSyncDate once the first
     * record is read.
     */
    private var mLastSyncDateTime: String? = null
    /**
     * Ensures the sync date is set once per download, not once per record or per page.
     */
    private var updatedLastSyncDateTime = false

    init {

        // The sync date starts at the previous sync time, so a download that returns no records
        // leaves it unchanged.
        val lastSyncDateTime = getLastSyncTime(mContext)
        setSyncDate(lastSyncDateTime)
        setParam("username", AesHelper.decrypt(mPrefs.getString("username", null)))
        setParam("password", AesHelper.decrypt(mPrefs.getString("password", null)))
        setParam("company_id", mPrefs.getString("company_id", null))
        setParam("last_download_date_time", lastSyncDateTime)
    }

    override fun getUrl(): String {
        return "https://api.fieldsync.example/api/DownloadVaofTradeInventory/download/"
    }

    override fun getName(): String {
        return SyncDataType.VAOF_TRADE_INVENTORY_DOWNLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        // With no stream there is nothing to read; any transaction left open by earlier pages is
        // ended without success, which discards those pages.
        if (stream == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction()
            return false
        }
        // Later pages run inside the transaction begun here, so all pages commit or roll back
        // together.
        if (mCurrentPage == 1)
            mDatabase.beginTransaction()
        try {
            val jsonDs = JsonReader(InputStreamReader(stream, "UTF-8"))
            jsonDs.beginObject()
            var isSuccess = false
            var message = ""
            while (jsonDs.hasNext()) {
                val name = jsonDs.nextName()
                // A null header value is skipped so the typed reads below don't throw, and the
                // field keeps its default; for example, a null total_page leaves mPageCount at 0.
                if (jsonDs.peek() == JsonToken.NULL) {
                    jsonDs.skipValue()
                    continue
                }
                when (name) {
                    IS_SUCCESS -> isSuccess = jsonDs.nextBoolean()
                    SERVER_DATE -> mLastSyncDateTime = jsonDs.nextString()
                    TOTAL_DATA_COUNT -> mTotalDataCount = jsonDs.nextInt()
                    TOTAL_PAGE -> mPageCount = jsonDs.nextInt()
                    VAOF_TRADE_INVENTORIES -> parseData(jsonDs)
                    MESSAGE -> message = jsonDs.nextString()
                    else -> jsonDs.skipValue()
                }
            }
            jsonDs.endObject()
            jsonDs.close()
            stream.close()

            // A success flag that is false or missing rolls back every page stored so far and
            // passes the server's message on.
            if (!isSuccess) {
                setMessage(message)
                mDatabase.endTransaction()
                return false
            }
            // Compares first, then advances. With total_page 3, page 1 gives 1 < 3 and requests
            // ?page=2, page 2 requests ?page=3, and page 3 gives 3 < 3, which is false, so it
            // commits. The next page's result becomes this call's return value.
            if (mCurrentPage++ < mPageCount)
                return startDownloadOrUpload(url + "?page=" + mCurrentPage)
            mDatabase.setTransactionSuccessful()
            mDatabase.endTransaction()
            return true
        } catch (e: Exception) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction()
            setMessage(e.message)
            e.printStackTrace()
        }
        return false
    }

    @Throws(Exception::class)
    private fun parseData(jsonDS: JsonReader) {
        jsonDS.beginArray()
        while (jsonDS.hasNext()) {
            // Runs on the first record only. It passes the server date only if current_server_date
            // comes before download_data in the response.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            jsonDS.beginObject()
            var transactionId = ""
            while (jsonDS.hasNext()) {
                val name = jsonDS.nextName()
                if (jsonDS.peek() == JsonToken.NULL) {
                    jsonDS.skipValue()
                    continue
                }
                // Each key binds its value to a fixed placeholder, and keys may arrive in any
                // order. A key that is absent or null leaves its column unbound, so it is stored
                // as NULL, because the bindings are cleared after every row.
                when (name) {
                    "account_name" -> mStatement.bindString(1, jsonDS.nextString())
                    "account_code" -> mStatement.bindString(2, jsonDS.nextString())
                    "branch_name" -> mStatement.bindString(3, jsonDS.nextString())
                    "branch_code" -> mStatement.bindString(4, jsonDS.nextString())
                    "user_id" -> mStatement.bindLong(5, jsonDS.nextInt().toLong())
                    "username" -> mStatement.bindString(6, jsonDS.nextString())
                    "transaction_id" -> {
                        transactionId = jsonDS.nextString()
                        mStatement.bindString(7, transactionId)
                    }
                    "transaction_date" -> mStatement.bindString(8, jsonDS.nextString())
                    "visit_id" -> mStatement.bindString(9, jsonDS.nextString())
                    "company_id" -> mStatement.bindString(10, jsonDS.nextString())
                    ITEM -> {
                        jsonDS.beginArray()
                        while (jsonDS.hasNext()) {
                            jsonDS.beginObject()
                            // The duplicate check below uses the item's own transaction_id, not
                            // the parent's.
                            var transaction_id = ""
                            while (jsonDS.hasNext()) {
                                val nextName = jsonDS.nextName()
                                if (jsonDS.peek() == JsonToken.NULL) {
                                    jsonDS.skipValue()
                                    continue
                                }

                                when (nextName) {
                                    "transaction_id" -> {
                                        transaction_id = jsonDS.nextString()
                                        mStatementProduct.bindString(1, transaction_id)
                                    }
                                    "transaction_date" -> mStatementProduct.bindString(2, jsonDS.nextString())
                                    "visit_id" -> mStatementProduct.bindString(3, jsonDS.nextString())
                                    "product_name" -> mStatementProduct.bindString(4, jsonDS.nextString())
                                    "product_item_code" -> mStatementProduct.bindString(5, jsonDS.nextString())
                                    "product_uom" -> mStatementProduct.bindString(6, jsonDS.nextString())
                                    "stock_availability" -> mStatementProduct.bindString(7, jsonDS.nextString())
                                    "stock_weight" -> mStatementProduct.bindString(8, jsonDS.nextString())
                                    "trade_inventory" -> mStatementProduct.bindString(9, jsonDS.nextString())
                                    "company_id" -> mStatementProduct.bindString(10, jsonDS.nextString())
                                    else -> jsonDS.skipValue()
                                }
                            }
                            // The uploaded column is always set to "1" for downloaded items.
                            mStatementProduct.bindString(11, "1")
                            jsonDS.endObject()
                            // products of transactions already stored locally are not written again.
                            // The parent row is written only after its items, so it is looked up too.
                            if (isExist(transaction_id)) {
                                // Bindings are cleared in both branches so that no value carries
                                // over into the next item.
                                mStatementProduct.clearBindings()
                            } else {
                                mStatementProduct.execute()
                                mStatementProduct.clearBindings()
                            }
                        }
                        jsonDS.endArray()
                    }
                    else -> jsonDS.skipValue()
                }
            }
            mStatement.bindString(11, "1")
            jsonDS.endObject()
            // This runs inside the open transaction, so it also sees rows inserted earlier in this
            // download. A repeated transaction_id keeps the first row.
            if (isExist(transactionId)) {
                mStatement.clearBindings()
            } else {
                //insert
                mStatement.execute()
                mStatement.clearBindings()
            }
            // Counts the record even when it was skipped, so progress counts every record read.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading VAOF Trade Inventory")
        }
        jsonDS.endArray()
    }

    /**
     * Looks only at the parent table, and any row with this transaction_id counts as a match. The
     * cursor is closed before returning, so none stay open across many records.
     */
    private fun isExist(transactionId: String): Boolean {
        val cursor = mDatabase.rawQuery("SELECT * FROM van_account_trade_inventories WHERE transaction_id=?", arrayOf(transactionId))
        val exists = cursor.count > 0
        cursor.close()
        return exists
    }

    companion object {
        /**
         * Header keys of the response. download_data holds the record array, and item holds each
         * record's product list.
         */
        private const val VAOF_TRADE_INVENTORIES = "download_data"
        private const val IS_SUCCESS = "success"
        private const val TOTAL_DATA_COUNT = "total_data_count"
        private const val SERVER_DATE = "current_server_date"
        private const val MESSAGE = "message"
        private const val TOTAL_PAGE = "total_page"
        private const val ITEM = "item"
        private const val VAOF_TRADE_INVENTORY_PRODUCT = "item"
    }
}
