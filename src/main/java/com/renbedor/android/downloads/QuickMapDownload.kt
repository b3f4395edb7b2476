/*
 * Downloads quick map records page by page from a server and upserts them into quickmap_table. All
 * pages share one database transaction, which is committed only after the last page is read
 * without error. The constructor loads credentials from the "renbedor" shared preferences,
 * registers them and the stored last sync time as request parameters, and compiles the insert
 * statement once for reuse. Each response reaches onDownloadOrUploadComplete, which reads the
 * header fields, passes the record array to parseQuickMapData, and then either requests the next
 * page or closes the transaction. This class never resets the page counters, the running record
 * count or the sync date flag, so they carry over from call to call on one instance.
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
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.SyncDownload
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class QuickMapDownload(context: Context) : SyncDownload() {

    /**
     * JSON key names of the top-level response object, each compared with nextName() in
     * onDownloadOrUploadComplete.
     */
    private val mHasError = "has_error"
    private val mTotalPage = "total_page"
    private val mTotalData = "total_data_count"
    private val mMessage = "message"
    private val mCurrentServerDate = "current_server_date"
    private val mQuickMap = "quick_map"
    /**
     * Server date from the current_server_date of the latest response; it stays null until a
     * response with that key has been read.
     */
    private var mLastSyncDateTime: String? = null
    /**
     * Value of total_page; it stays 0 if the key is absent or null, which makes the first page
     * also the last.
     */
    private var mPageCount = 0
    /**
     * One-based number of the page being processed; page 1 is the one that opens the transaction.
     */
    private var mCurrentPage = 1
    private lateinit var mDatabase: SQLiteDatabase
    private lateinit var mContext: Context
    private lateinit var mInsertStatementQuickMap: SQLiteStatement
    /**
     * Records written so far across all pages, reported against mTotalDataCount in progress
     * broadcasts.
     */
    private var mDataCount = 0
    private var mTotalDataCount = 0
    /**
     * Set once the sync date has been replaced by the server date, so the replacement happens at
     * most once per instance.
     */
    private var updatedLastSyncDateTime = false

    init {
        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        mDatabase = RenbedorDatabase.getInstance(context).writableDatabase
        mContext = context
        // The stored last sync time is both the initial sync date and the last_download_date_time
        // parameter; it is replaced by the server date only when a record arrives.
        val lastSyncTime = getLastSyncTime(mContext)
        setSyncDate(lastSyncTime)
        // Username and password are stored encrypted and are decrypted with AesHelper before being
        // sent; a missing preference reaches decrypt as an empty string.
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", "")))
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", "")))
        setParam("company_id", sharedPreferences.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncTime)
        // Compiled once and reused for every record. It lists 29 placeholders, but
        // parseQuickMapData binds only indices 1 to 22, so placeholders 23 to 29 are written as
        // NULL after each clearBindings. OR REPLACE makes an incoming row that collides on a
        // unique or primary key overwrite the existing row instead of failing.
        mInsertStatementQuickMap = mDatabase.compileStatement("INSERT OR REPLACE INTO quickmap_table(unique_field,is_potential,branch_code,branch_name,account_code,account_name,account_classification,account_classification_id,location_code,location_name,location_group_code,location_group_name,longtitude,latitude,is_sync,image_name,form_name,date_created,province,city_or_municipality,barangay,street,branch_classification_code,account_group_code,account_group_name,distributor_code,distributor_name,account_sub_classification_code,account_sub_classification_name) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
    }

    override fun getUrl(): String {
        return "https://api.fieldsync.example/api/DownloadQuickMapLocation/download_quick_map_old"
    }

    override fun getName(): String {
        return SyncDataType.QUICK_MAP.toString()
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        // A null stream means there is no response body; any open transaction is ended without
        // being marked successful, which rolls back every page stored so far.
        if (stream == null) {
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            return false
        }

        // Only the first page opens the transaction, and later pages write into it, so a failure
        // on any page discards all of them.
        if(mCurrentPage == 1) {
            mDatabase.beginTransaction()
        }

        try {
            val jsonReader = JsonReader(InputStreamReader(stream, "UTF-8"))
            jsonReader.beginObject()  // this is the top level object ( has_error, current_server_date, quick_map) begin the Object
            // important to understand ...
            // whereas { indicates an "object"
            // whereas [ indicates an "array" inside an object.
            var hasError = false
            var message = ""
            while(jsonReader.hasNext()) { // check every element inside of the top level object eg. has_error, current_server_date, quick_map
                val key = jsonReader.nextName()
                // A null value is skipped for every key, so a null total_page or
                // current_server_date keeps the value from the previous page.
                if(jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue()
                } else if (key == mHasError) {
                    hasError = jsonReader.nextBoolean()
                } else if (key == mTotalPage) { // Get the total_page
                    mPageCount = jsonReader.nextInt()
                } else if (key == mTotalData) { // Get the total_data_count
                    mTotalDataCount = jsonReader.nextInt()
                } else if(key == mMessage) { // Error message may occur if there was an error on the server side
                    message = jsonReader.nextString()
                } else if(key == mCurrentServerDate) { // get the current server date to be used for local updates
                    mLastSyncDateTime = jsonReader.nextString()
                } else if(key == mQuickMap) { // get to the data part
                    // Records are inserted while the object is still being read, so
                    // current_server_date must come before quick_map in the response for the first
                    // record to see this page's server date.
                    parseQuickMapData(jsonReader)
                } else {
                    jsonReader.skipValue()
                }
            }
            jsonReader.endObject() // done with the top level object
            jsonReader.close()
            stream.close()

            // has_error is acted on only after the whole body is read, so this page's records are
            // already inserted; ending the transaction unmarked rolls them back along with the
            // earlier pages.
            if(hasError) {
                setMessage(message)
                mDatabase.endTransaction()
                return false
            }

            // The comparison uses the page number before the increment. With total_page 3, page 1
            // gives 1 < 3 and requests ?page=2, page 2 gives 2 < 3 and requests ?page=3, and page
            // 3 gives 3 < 3 false, so the transaction is committed. The result of the next page's
            // request becomes this call's result.
            if(mCurrentPage++ < mPageCount) {
                return this.startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage)
            } else {
                mDatabase.setTransactionSuccessful()
                mDatabase.endTransaction()
            }
        } catch (ex: Exception) {
            // Any parse, I/O or SQL exception rolls back the open transaction and reports the
            // exception message.
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            setMessage(ex.message)
            ex.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Reads the quick_map array, writes one row per object through the shared insert statement,
     * and broadcasts progress after each row. A key that is missing or null leaves its column
     * NULL, because bindings are cleared for every record. Malformed JSON throws IOException,
     * which the caller's catch handles.
     */
    @Throws(IOException::class)
    private fun parseQuickMapData(jsonReader: JsonReader) {
        jsonReader.beginArray() // this is the beginning of an array eg. [..., ..., ]
        // this the data "array" inside the top level object
        while (jsonReader.hasNext()) {
            /* Parse and set last sync if not yet */
            if(!updatedLastSyncDateTime) {
                // Replaces the sync date with this response's server date on the first record
                // only; if the array is empty on every page, the last sync time set in the
                // constructor is kept.
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            jsonReader.beginObject() // opening of the each element in the arry
            mInsertStatementQuickMap.clearBindings()

            while (jsonReader.hasNext()) {
                val key: String = jsonReader.nextName()
                if(jsonReader.peek()?.equals(JsonToken.NULL) == true) {
                    jsonReader.skipValue()
                } else when (key) {
                    "unique_field" -> {
                        mInsertStatementQuickMap.bindString(1, jsonReader.nextString())
                        // is_sync is set to 1 only for records that carry a unique_field;
                        // otherwise it stays NULL.
                        mInsertStatementQuickMap.bindLong(15, 1)
                    }
                    "is_potential" -> mInsertStatementQuickMap.bindLong(2, jsonReader.nextLong())
                    "branch_code" -> mInsertStatementQuickMap.bindString(3, jsonReader.nextString())
                    "branch_name" -> mInsertStatementQuickMap.bindString(4, jsonReader.nextString())
                    "account_code" -> mInsertStatementQuickMap.bindString(5, jsonReader.nextString())
                    "account_name" -> mInsertStatementQuickMap.bindString(6, jsonReader.nextString())
                    "account_classification" -> mInsertStatementQuickMap.bindString(7, jsonReader.nextString())
                    "account_classification_id" -> mInsertStatementQuickMap.bindLong(8, jsonReader.nextLong())
                    "location_code" -> mInsertStatementQuickMap.bindString(9, jsonReader.nextString())
                    "location_name" -> mInsertStatementQuickMap.bindString(10, jsonReader.nextString())
                    "location_group_code" -> mInsertStatementQuickMap.bindString(11, jsonReader.nextString())
                    "location_group_name" -> mInsertStatementQuickMap.bindString(12, jsonReader.nextString())
                    "longtitude" -> mInsertStatementQuickMap.bindString(13, jsonReader.nextString())
                    "latitude" -> mInsertStatementQuickMap.bindString(14, jsonReader.nextString())
                    "image_name" -> mInsertStatementQuickMap.bindString(16, jsonReader.nextString())
                    "form_name" -> mInsertStatementQuickMap.bindString(17, jsonReader.nextString())
                    "date_created" -> mInsertStatementQuickMap.bindString(18, DateTimeUtils.removedTDateTime(jsonReader.nextString()))
                    "province" -> mInsertStatementQuickMap.bindString(19, jsonReader.nextString())
                    "city_or_municipality" -> mInsertStatementQuickMap.bindString(20, jsonReader.nextString())
                    "barangay" -> mInsertStatementQuickMap.bindString(21, jsonReader.nextString())
                    "street" -> mInsertStatementQuickMap.bindString(22, jsonReader.nextString())
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject() // closure of each element in the array
            // Executes with whatever was bound, so an object with no recognised keys still inserts
            // a row of NULLs.
            mInsertStatementQuickMap.execute()
            // mDataCount keeps counting across pages: with total_data_count 250 and 100 records
            // per page, the first record of page 2 reports 101 of 250.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Pending Quick Map")
        }
        jsonReader.endArray()
    }
}
