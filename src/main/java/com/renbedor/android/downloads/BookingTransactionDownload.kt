/*
 * Downloads booking order transactions page by page and stores them in the local SQLite database.
 * The constructor resets the shared paging state, restores the last sync time and sets the request
 * parameters; onDownloadOrUploadComplete then parses each response page and requests the next page
 * until all pages are read. parseData writes one header row per order into
 * booking_account_order_informations, and each order's nested item list goes through
 * parseSalesOrderItems into booking_account_order_items. All pages share a single database
 * transaction, so the rows are committed together at the end or rolled back together on any
 * failure.
 */
package com.renbedor.android.downloads

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class BookingTransactionDownload(private val mContext: Context) : SyncDownload() {

    companion object {
        /**
         * Top-level response keys. Their values are read only in onDownloadOrUploadComplete; any
         * other top-level key is skipped.
         */
        private const val JSON_DATA = "SalesOrderForm"
        private const val JSON_SERVER_DATE = "current_server_date"
        private const val JSON_HAS_ERROR = "has_error"
        private const val JSON_CURRENT_PAGE = "current_page"
        private const val JSON_TOTAL_PAGE = "total_page"
        private const val JSON_TOTAL_DATA_COUNT = "total_data_count"

        /**
         * Keys used for item rows (parseSalesOrderItems) follow; company_id and system_id are also
         * read on header rows.
         */
        private const val JSON_CLIENT_ACCOUNT_ID = "client_account_id"
        private const val JSON_ITEM_CODE = "item_code"
        private const val JSON_CONVERSION_VALUE = "conversion_value"
        private const val JSON_TRADE_INVENTORY = "trade_inventory"
        private const val JSON_ID = "id"
        private const val JSON_SUGGESTED_ORDER = "suggested_order"
        private const val JSON_NO_OF_ORDER = "no_of_order"
        private const val JSON_STOCK_AVAILABILITY = "stock_availability"
        private const val JSON_COMPANY_ID = "company_id"
        private const val JSON_UNIT = "unit"
        private const val JSON_STOCK_WEIGHT = "stock_weight"
        private const val JSON_PROMO_AUTHORIZATION_NUMBER = "promo_authorization_number"
        private const val JSON_PRODUCT_NAME = "product_name"
        /**
         * Shares the key "created" with JSON_DATE_UPLOADED: on an item it is stored as
         * inserted_datetime, on a header as date_uploaded.
         */
        private const val JSON_INSERTED_DATETIME = "created"
        private const val JSON_SYSTEM_ID = "system_id"

        /**
         * Keys used for header rows (parseData). Most are stored under the same column name; a few
         * are renamed where they are put.
         */
        private const val JSON_TRANSACTION_SEQUENCE = "transaction_sequence"
        private const val JSON_SUB_W_TAX_TOTAL = "sub_w_tax_total"
        private const val JSON_VISIT_NUMBER = "visit_number"
        private const val JSON_TRANSACTION_TOTAL = "transaction_total"
        private const val JSON_SHIP_LOCATION = "ship_location"
        private const val JSON_PO_CANCEL_DATE = "po_cancel_date"
        private const val JSON_BRANCH_CODE = "branch_code"
        private const val JSON_BRANCH_NAME = "branch_name"
        private const val JSON_COUNT_SHEET_NUMBER = "count_sheet_number"
        private const val JSON_DELIVERY_DATE = "delivery_date"
        private const val JSON_WAREHOUSE_CODE = "warehouse_code"
        private const val JSON_TIMESTAMP = "timestamp"
        private const val JSON_HAS_IMAGE = "has_image"
        private const val JSON_NOTES = "notes"
        private const val JSON_FIELD_USERNAME = "field_username"
        private const val JSON_CUSTOM_HEADER = "custom_header"
        private const val JSON_STATUS = "order_status"
        private const val JSON_IMAGE_FILENAME = "image_filename"
        private const val JSON_CLIENT_ACCOUNT_NAME = "account_name"
        private const val JSON_CLIENT_ACCOUNT_CODE = "client_account_code"
        private const val JSON_SUB_W_OUT_TAX_TOTAL = "sub_w_out_tax_total"
        private const val JSON_PO_NUMBER = "po_number"
        private const val JSON_ACTUAL_DELIVERY_DATE = "actual_delivery_date"
        private const val JSON_FIELD_USER_ID = "field_user_id"
        private const val JSON_PRICE_W_TAX = "w_tax"
        private const val JSON_TOTAL_W_TAX = "sub_w_tax"
        private const val JSON_TOTAL_W_OUT_TAX = "sub_w_out_tax"
        private const val JSON_PRICE_W_OUT_TAX = "w_out_tax"
        private const val JSON_DATE_UPLOADED = "created"
        private const val JSON_CUSTOMER_CONTACT_DETAIL = "tab_user_email"
        private const val JSON_CUSTOMER_NAME = "tab_user_name"
        private const val JSON_BRANCH_ID = "branch_id"

        /**
         * These fields live in the companion object, so every instance shares them. init sets
         * them back, so each new download starts from page 1.
         */
        private var mPageCount: Int = 0
        private var mCurrentPage: Int = 1
        private var mTotalDataCount: Int = 0
        private var mDataCount: Int = 0
        private var mLastSyncDateTime: String? = null
        private var updatedLastSyncDateTime = false

        /**
         * One writable handle shared by every instance, because the transaction opened on page 1
         * has to stay open across the later pages' callbacks.
         */
        private lateinit var mDatabase: SQLiteDatabase
    }

    init {
        // Read before the fields are reset. The same value becomes both the starting sync date and
        // the last_download_date_time request parameter.
        val lastDownloadDatetime = getLastSyncTime(mContext)

        mPageCount = 0
        mCurrentPage = 1
        mTotalDataCount = 0
        mDataCount = 0
        mLastSyncDateTime = null
        updatedLastSyncDateTime = false

        // Restores the previous sync time as the current one. parseData moves it to the server
        // date only once at least one record has arrived.
        setSyncDate(lastDownloadDatetime)

        mDatabase =
            RenbedorDatabase.getInstance(mContext)
                .writableDatabase

        val sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

        // The stored username and password are decrypted before being sent; company_id is sent
        // exactly as stored.
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", null)))
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)))
        setParam("company_id", sharedPreferences.getString("company_id", null))
        setParam("last_download_date_time", lastDownloadDatetime)
    }

    /**
     * Handles one response page. It returns true only after the final page has been parsed and the
     * transaction committed, and false on a missing stream, a server error flag or any parse or
     * database exception.
     */
    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        if (inputStream == null) {
            // A missing stream ends the whole download, so any transaction opened by earlier pages
            // is ended without being marked successful, which rolls back their rows.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }

            return false
        }

        // The transaction is opened only for the first page. Later pages write into the same
        // transaction, so a failure on page 3 also discards the rows from pages 1 and 2.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction()
        }

        val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))

        return try {
            var hasError = false
            reader.beginObject()

            while (reader.hasNext()) {
                // Once has_error has been read as true, every remaining entry in the object is
                // skipped rather than parsed, so no further data from this page is written.
                if (hasError) {
                    reader.skipValue()
                    continue
                }

                val name = reader.nextName()

                // A null value is skipped, so that key leaves the state it would set unchanged.
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    JSON_DATA -> parseData(reader)
                    // Only stored here. It becomes the sync date in parseData when the first
                    // record is read, so it applies only if this key comes before the data array
                    // in the response.
                    JSON_SERVER_DATE -> mLastSyncDateTime = reader.nextString()
                    JSON_HAS_ERROR -> hasError = reader.nextBoolean()
                    // The server's page number overwrites the local counter and is incremented
                    // below, so the next request follows the server's numbering.
                    JSON_CURRENT_PAGE -> mCurrentPage = reader.nextInt()
                    JSON_TOTAL_PAGE -> mPageCount = reader.nextInt()
                    JSON_TOTAL_DATA_COUNT -> mTotalDataCount = reader.nextInt()
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
            reader.close()
            inputStream.close()

            if (!hasError) {
                // Example: with total_page 3, page 1 gives 2 < 4, so page 2 is requested. After
                // page 3 the check is 4 < 4, which commits. With total_page 0 the check is 2 < 1,
                // which commits an empty first page right away.
                mCurrentPage++

                if (mCurrentPage < mPageCount + 1) {
                    // The next page arrives in another call to this method. Its Boolean result
                    // becomes this call's result, so the outcome of the last page reaches the
                    // first caller.
                    startDownloadOrUpload(url + "?page=$mCurrentPage")
                } else {
                    // If transaction is still open, then let's commit changes to database
                    if (mDatabase.inTransaction()) {
                        mDatabase.setTransactionSuccessful()
                        mDatabase.endTransaction()
                    }

                    true
                }
            } else {
                // The transaction is ended without being marked successful, so every page written
                // so far is rolled back.
                mDatabase.endTransaction()

                false
            }
        } catch (e: Exception) {
            // Closing is wrapped so that a second failure here cannot replace the original
            // exception, whose message is reported below.
            runCatching { reader.close() }

            // Error occurred, let's rollback changes
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }

            setMessage(e.message)
            e.printStackTrace()

            false
        }
    }

    /**
     * Reads the array of order headers. Each object becomes one row, and any nested items are
     * written as they are met, before their own header row.
     */
    @Throws(IOException::class)
    private fun parseData(reader: JsonReader) {
        reader.beginArray()

        while (reader.hasNext()) {
            // Runs at most once per download and only if the array holds at least one order, so an
            // empty download keeps the previous sync time.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }

            reader.beginObject()

            // A fresh set of values per order. Keys that are null or unknown are simply left out
            // of the row.
            val contentValues = ContentValues()

            while (reader.hasNext()) {
                val name = reader.nextName()

                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                // Integer, double and string readers must match the server's types. A value of a
                // different type makes JsonReader throw, and the catch in
                // onDownloadOrUploadComplete then rolls back the whole download.
                when (name) {
                    JSON_TRANSACTION_SEQUENCE -> contentValues.put(name, reader.nextInt())
                    JSON_SUB_W_TAX_TOTAL -> contentValues.put(name, reader.nextDouble())
                    JSON_VISIT_NUMBER -> contentValues.put(name, reader.nextString())
                    JSON_TRANSACTION_TOTAL -> contentValues.put(name, reader.nextInt())
                    JSON_SHIP_LOCATION -> contentValues.put(name, reader.nextString())
                    JSON_CUSTOMER_NAME -> contentValues.put(name, reader.nextString())
                    JSON_PO_CANCEL_DATE -> contentValues.put(name, reader.nextString())
                    JSON_BRANCH_CODE -> contentValues.put(name, reader.nextString())
                    JSON_BRANCH_NAME -> contentValues.put(name, reader.nextString())
                    JSON_COMPANY_ID -> contentValues.put(name, reader.nextInt())
                    JSON_BRANCH_ID -> contentValues.put(name, reader.nextInt())
                    JSON_COUNT_SHEET_NUMBER -> contentValues.put(name, reader.nextString())
                    JSON_DELIVERY_DATE -> contentValues.put(name, reader.nextString())
                    JSON_WAREHOUSE_CODE -> contentValues.put(name, reader.nextString())
                    JSON_TIMESTAMP -> contentValues.put(name, reader.nextString())
                    JSON_HAS_IMAGE -> contentValues.put(name, reader.nextInt())
                    JSON_NOTES -> contentValues.put(name, reader.nextString())
                    JSON_FIELD_USERNAME -> contentValues.put(name, reader.nextString())
                    JSON_CUSTOM_HEADER -> contentValues.put(name, reader.nextString())
                    JSON_STATUS -> contentValues.put("status", reader.nextString())
                    JSON_IMAGE_FILENAME -> contentValues.put(name, reader.nextString())
                    JSON_CLIENT_ACCOUNT_NAME ->
                        contentValues.put("client_account_name", reader.nextString())
                    JSON_CLIENT_ACCOUNT_CODE -> contentValues.put(name, reader.nextString())
                    JSON_PO_NUMBER -> contentValues.put(name, reader.nextString())
                    JSON_ACTUAL_DELIVERY_DATE -> contentValues.put(name, reader.nextString())
                    JSON_CLIENT_ACCOUNT_ID -> contentValues.put(name, reader.nextInt())
                    JSON_FIELD_USER_ID -> contentValues.put(name, reader.nextInt())
                    JSON_CUSTOMER_CONTACT_DETAIL ->
                        contentValues.put("tab_user_email", reader.nextString())
                    JSON_DATE_UPLOADED ->
                        contentValues.put("date_uploaded", reader.nextString())
                    JSON_SYSTEM_ID -> contentValues.put("system_id", reader.nextString())
                    JSON_SUB_W_OUT_TAX_TOTAL ->
                        contentValues.put("sub_w_out_tax_total", reader.nextDouble())
                    "SalesOrderFormItem" -> parseSalesOrderItems(reader)
                    else -> reader.skipValue()
                }
            }

            reader.endObject()

            // Every downloaded header row is stored with upload_stat set to 1.
            contentValues.put("upload_stat", 1)

            // With REPLACE, a row whose key conflicts is removed and this one inserted in full, so
            // columns left out of contentValues fall back to their defaults rather than keeping
            // old values.
            mDatabase.insertWithOnConflict(
                "booking_account_order_informations",
                null,
                contentValues,
                SQLiteDatabase.CONFLICT_REPLACE
            )

            // Counts orders across all pages, because the counter lives in the companion. Progress
            // is therefore measured against total_data_count for the whole download, not just this
            // page.
            mDataCount++

            sendProgressUpdateBroadcast(
                mContext,
                mDataCount,
                mTotalDataCount,
                "Downloading Baof Transaction Download"
            )
        }

        reader.endArray()
    }

    /**
     * Reads the item array nested in one order and inserts each item as it is read, inside the
     * download's open transaction.
     */
    @Throws(IOException::class)
    private fun parseSalesOrderItems(reader: JsonReader) {
        reader.beginArray()

        while (reader.hasNext()) {
            reader.beginObject()

            val contentValues = ContentValues()

            while (reader.hasNext()) {
                val name = reader.nextName()

                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    JSON_ITEM_CODE -> contentValues.put(name, reader.nextString())
                    JSON_CONVERSION_VALUE -> contentValues.put(name, reader.nextDouble())
                    // Several item keys are renamed for their columns, for example sub_w_out_tax
                    // and created; the rest keep the JSON key as the column name.
                    JSON_TOTAL_W_OUT_TAX -> contentValues.put("sub_w_out_tax", reader.nextDouble())
                    JSON_TRADE_INVENTORY -> contentValues.put(name, reader.nextDouble())
                    JSON_SUGGESTED_ORDER -> contentValues.put(name, reader.nextDouble())
                    JSON_NO_OF_ORDER -> contentValues.put(name, reader.nextDouble())
                    JSON_STOCK_AVAILABILITY -> contentValues.put(name, reader.nextInt())
                    JSON_COMPANY_ID -> contentValues.put(name, reader.nextInt())
                    JSON_TOTAL_W_TAX -> contentValues.put(name, reader.nextDouble())
                    JSON_ID -> contentValues.put(name, reader.nextString())
                    JSON_UNIT -> contentValues.put(name, reader.nextString())
                    JSON_PRICE_W_TAX -> contentValues.put(name, reader.nextDouble())
                    JSON_STOCK_WEIGHT -> contentValues.put(name, reader.nextInt())
                    JSON_PROMO_AUTHORIZATION_NUMBER -> contentValues.put(name, reader.nextString())
                    JSON_PRICE_W_OUT_TAX -> contentValues.put(name, reader.nextDouble())
                    JSON_PRODUCT_NAME -> contentValues.put(name, reader.nextString())
                    JSON_INSERTED_DATETIME ->
                        contentValues.put("inserted_datetime", reader.nextString())
                    JSON_SYSTEM_ID -> contentValues.put("system_id", reader.nextString())
                    else -> reader.skipValue()
                }
            }

            reader.endObject()

            // Each item is replaced on a conflicting key just like the headers, so downloading the
            // same item again overwrites it instead of adding a duplicate.
            mDatabase.insertWithOnConflict(
                "booking_account_order_items",
                null,
                contentValues,
                SQLiteDatabase.CONFLICT_REPLACE
            )
        }

        reader.endArray()
    }

    override fun getUrl(): String {
        // The base address. onDownloadOrUploadComplete adds a page query to it for every page
        // after the first.
        return "https://api.salesdata.example/api/DownloadBaofTransaction/download_old"
    }

    override fun getName(): String {
        // Identifies this download by its sync type.
        return SyncDataType.BAOF_TRANSACTION_DOWNLOAD.toString()
    }

}
