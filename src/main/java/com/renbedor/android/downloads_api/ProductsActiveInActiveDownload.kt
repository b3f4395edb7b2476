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

/**
 * Download all products active inActive
 *
 * Params: username, password, company_id, last_download_date_time
 *
 * Response
 * JSON Response {
 * message: //If any
 * success: true /false,
 * total_data_count: /*Total data count is shared across all the pages,*/
 * total_page: /* Total page count is share for the request parameters*/
 * current_server_date: //its the last time this api returned data
 * ProductsActiveInactives : [
 * {
 * id: //id in server
 * user_id:
 * company_id :
 * product_code:
 * active:
 * deleted_status: //1 when deleted
 * },
 * ]
 * }
 */

internal class ProductsActiveInActiveDownload(private val mContext: Context) : SyncDownload() {
    /**
     * Writable handle from the shared RenbedorDatabase, used for the whole multi-page transaction.
     */
    private val mDatabase: SQLiteDatabase = RenbedorDatabase.getInstance(mContext).writableDatabase;
    /**
     * Compiled in init and reused for every record on every page.
     */
    private lateinit var mStatement: SQLiteStatement

    /*-----------------------------------------Variables related paging starts-----------------------------------*/
    private var mCurrentPage: Int = 1
    private var mTotalDataCount: Int = 0
    private var mPageCount: Int = 0
    private var mDataCount: Int = 0
    private var mLastSyncDateTime: String? = null
    private var updatedLastSyncDateTime: Boolean = false
    /*-----------------------------------------Variables related paging ends-----------------------------------*/

    //compile a query that can be reused for downloading data from last sync
    private val INSERT_SQL = "INSERT OR REPLACE INTO products_active_inactives(online_id,product_code,active,user_id,company_id) VALUES (?, ?, ?, ?, ?)"

    /**
     * The stored last sync time is both the starting sync date and the last_download_date_time
     * parameter, so the server returns only changes since then.
     */
    init {
        //get the last sync time
        val lastSyncTime=getLastSyncTime(mContext)

        //set the date time for last download time
        setSyncDate(lastSyncTime)
        val mPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        //set the parameters for downloading

        setParam("username", AesHelper.decrypt(mPreferences.getString("username", "")))
        setParam("password", AesHelper.decrypt(mPreferences.getString("password", "")))
        setParam("company_id", mPreferences.getString("company_id",""))

        setParam("last_download_date_time",lastSyncTime)


        //compile a query that can be reused for downloading data from last sync
        mStatement = mDatabase.compileStatement(INSERT_SQL)

    }

    override fun getUrl(): String {
        return "https://api.sync-host.example/api/DownloadActiveInactiveProductNoneBranch/download/"
    }

    override fun getName(): String {
        return SyncDataType.ACTIVE_INACTIVE_PRODUCTS_NONE_BRANCH.toString()
    }

    /**
     * Handles one page. The transaction begun on page 1 spans every page and commits only after
     * the last page succeeds; any failure rolls back all pages.
     */
    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {

        // No stream means the request failed; ending without setTransactionSuccessful discards
        // earlier pages.
        if (stream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            mStatement.close()
            return false
        }

        // Later pages reuse the transaction opened on page 1.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction()
        }

        try {
            var message = ""

            // Wrap response stream in a reader and start feeding into parser
            val reader = JsonReader(InputStreamReader(stream, "UTF-8"))
            reader.beginObject()
            var hasSuccess = false
            while (reader.hasNext()) {
                val key = reader.nextName()
                // Skipping nulls leaves the matching parameter unbound, so it is stored as NULL.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (key) {
                    JSON_TOTAL_DATA_COUNT -> mTotalDataCount = reader.nextInt()
                    JSON_TOTAL_PAGE -> mPageCount = reader.nextInt()
                    JSON_SERVER_DATE -> mLastSyncDateTime = reader.nextString()
                    JSON_ACTIVE_INACTIVE_PRODUCT -> parseData(reader)
                    JSON_SUCCESS -> hasSuccess = reader.nextBoolean()
                    JSON_MESSAGE -> message = reader.nextString()
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
            reader.close()
            stream.close()

            // isOkay is used to check whether all data is downloaded or not
            var isOkay = false

            if (!hasSuccess) {
                setMessage(message)
                mDatabase.endTransaction()
                mStatement.close()
            } else if (mCurrentPage ++ < mPageCount) {
                // The result of requesting the next page becomes this page's result.
                isOkay = startDownloadOrUpload(getUrl()+ "?page=" + mCurrentPage)
            } else {
                mDatabase.setTransactionSuccessful()
                mDatabase.endTransaction()
                mStatement.close()
                isOkay = true
            }
            return isOkay
        } catch (e: Exception) {

            // Rolls back every page written so far in this download.
            if (mDatabase.inTransaction()){
                mDatabase.endTransaction()
            }
            setMessage(e.message)
            e.printStackTrace()
            mStatement.close()
            return false
        }

    }


    //parsing json  data
    @Throws(Exception::class)
    private fun parseData(reader: JsonReader) {
        // Start parsing products active inactive array
        reader.beginArray()
        while (reader.hasNext()) {

            // Takes effect only if current_server_date came before ProductsActiveInactives in the
            // response; no records means no update.
            if (!updatedLastSyncDateTime){
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }

            //set holding variables/fields
            var deleted = false
            // Stays -1 when the record has no id field.
            var onlineId = -1

            // Start parsing product active inactive object
            reader.beginObject()
            while (reader.hasNext()) {
                val key = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (key) {
                    JSON_ID -> {
                        onlineId = reader.nextInt()
                        mStatement.bindLong(1, onlineId.toLong())
                    }
                    JSON_PRODUCT_CODE -> mStatement.bindString(2, reader.nextString())
                    JSON_ACTIVE -> mStatement.bindLong(3, reader.nextInt().toLong())
                    JSON_USER_ID -> mStatement.bindLong(4, reader.nextInt().toLong())

                    JSON_COMPANY_ID -> mStatement.bindLong(5, reader.nextInt().toLong())
                    // Only a value of exactly 1 marks the record as deleted.
                    JSON_DELETED_STATUS -> deleted = reader.nextInt() == 1
                    else -> reader.skipValue()
                }
            }

            // Save data to database
            if (deleted) {
                // Removes the local row with the record's online_id instead of inserting it.
                mDatabase.delete("products_active_inactives", "online_id =? ", arrayOf(onlineId.toString()))
            } else {
                mStatement.execute()
            }
            // Clears parameters so fields absent from the next record do not inherit this record's
            // values.
            mStatement.clearBindings()
            sendProgressUpdateBroadcast(
                    mContext,
                    ++ mDataCount,
                    mTotalDataCount,
                    "Downloading Products Active InActive V2")
            reader.endObject()
        }
        reader.endArray()
    }

    companion object {
        // The JSON object keys of the response and of each data in data array
        private  const val JSON_ID = "id"
        private  const val JSON_USER_ID = "user_id"
        private  const val JSON_COMPANY_ID = "company_id"
        private  const val JSON_PRODUCT_CODE = "product_code"
        private  const val JSON_ACTIVE = "active"
        private  const val JSON_DELETED_STATUS = "deleted_status"

        private const val JSON_SUCCESS = "success"
        private const val JSON_MESSAGE = "message"
        private const val JSON_ACTIVE_INACTIVE_PRODUCT = "ProductsActiveInactives"
        private const val JSON_SERVER_DATE = "current_server_date"
        private const val JSON_TOTAL_DATA_COUNT = "total_data_count"
        private const val JSON_TOTAL_PAGE = "total_page"
        private const val JSON_CURRENT_PAGE = "current_page"
    }
}
