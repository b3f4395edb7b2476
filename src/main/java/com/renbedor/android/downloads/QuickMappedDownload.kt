/*
 * Downloads already-mapped quick map locations page by page and upserts them into
 * quick_mapped_downloaded. All pages are held in one transaction, which the first page opens and
 * the last page commits. Construction reads the credentials and company id from the "renbedor"
 * shared preferences and sends them with the stored last sync time. It also compiles a
 * 22-placeholder insert whose indices match those bound by parseQuickMapData.
 * onDownloadOrUploadComplete walks the response header, streams the quick_map array into the
 * table, and then fetches the next page or finishes; failures end the transaction without a
 * commit.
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

/**
 * context is kept as a property because parseQuickMapData also uses it for progress broadcasts.
 */
class QuickMappedDownload(val context: Context) : SyncDownload() {

    private val mHasError = "has_error"
    private val mTotalPage = "total_page"
    private val mTotalData = "total_data_count"
    private val mMessage = "message"
    private val mCurrentServerDate = "current_server_date"
    private val mQuickMap = "quick_map"
    /**
     * Holds the latest current_server_date; parseQuickMapData reads it when the first record
     * arrives.
     */
    private var mLastSyncDateTime: String? = null
    private var mPageCount = 0
    /**
     * One-based page number; page 1 also triggers opening the transaction.
     */
    private var mCurrentPage = 1
    private lateinit var mDatabase: SQLiteDatabase
    private lateinit var mInsertStatementQuickMap: SQLiteStatement
    /**
     * Running count of rows written across every page, shown against mTotalDataCount.
     */
    private var mDataCount = 0
    private var mTotalDataCount = 0
    private var updatedLastSyncDateTime = false

    init {
        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        mDatabase = RenbedorDatabase.getInstance(context).writableDatabase
        // The stored last sync time is sent as last_download_date_time and stays the sync date
        // unless a record arrives.
        val lastSyncTime: String = getLastSyncTime(context)
        setSyncDate(lastSyncTime)
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", "")))
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", "")))
        setParam("company_id", sharedPreferences.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncTime)
        // INSERT OR REPLACE overwrites a local row when an incoming record matches the table's
        // unique or primary key, instead of failing the insert.
        mInsertStatementQuickMap = mDatabase.compileStatement("INSERT OR REPLACE INTO quick_mapped_downloaded(unique_field,is_potential,branch_code,branch_name,account_code,account_name,account_classification,account_classification_id,location_code,location_name,location_group_code,location_group_name,longtitude,latitude,is_sync,image_name,form_name,date_created,province,city_or_municipality,barangay,street) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
    }

    override fun getUrl(): String {
        return "https://api.fieldsync.example/api/DownloadQuickMapLocation/downloadQuickMapped"
    }

    override fun getName(): String {
        return SyncDataType.QUICK_MAPPED_ALL.toString()
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        // With no response body, any open transaction is ended unmarked, so all pages stored so
        // far are rolled back.
        if (stream == null) {
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            return false
        }

        // Later pages skip this step and keep writing into the transaction opened here.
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
                // Null values are skipped, so a null total_page or current_server_date keeps the
                // value from the previous page.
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
                    // Inserts happen during reading, so only a current_server_date placed before
                    // quick_map is available to the first record.
                    parseQuickMapData(jsonReader)
                } else {
                    jsonReader.skipValue()
                }
            }
            jsonReader.endObject() // done with the top level object
            jsonReader.close()
            stream.close()

            // This page's rows were already inserted before has_error is checked; ending the
            // transaction unmarked discards them along with the earlier pages.
            if(hasError) {
                setMessage(message)
                mDatabase.endTransaction()
                return false
            }

            // Compares before incrementing: with total_page 2, page 1 gives 1 < 2 and requests
            // ?page=2, then page 2 gives 2 < 2 false and commits. A missing total_page stays 0, so
            // the first page commits.
            return if(mCurrentPage++ < mPageCount) {
                this.startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage)
            } else {
                mDatabase.setTransactionSuccessful()
                mDatabase.endTransaction()
                true
            }
        } catch (ex: Exception) {
            // Any exception rolls back the open transaction and reports its message.
            if(mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            setMessage(ex.message)
            ex.printStackTrace()
            return false
        }
    }


    /**
     * Streams the quick_map array into quick_mapped_downloaded, one upsert per object. Bindings
     * are cleared for each object, so missing or null keys become NULL columns.
     */
    @Throws(IOException::class)
    private fun parseQuickMapData(jsonReader: JsonReader) {
        jsonReader.beginArray() // this is the beginning of an array eg. [..., ..., ]
        // this the data "array" inside the top level object
        while (jsonReader.hasNext()) {
            /* Parse and set last sync if not yet */
            if(!updatedLastSyncDateTime) {
                // Takes the server date only once, on the first record this instance sees.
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
                        // is_sync is bound to 1 only when the record has a unique_field.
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
            // Each object produces exactly one upsert, even when none of its keys matched and
            // every column is NULL.
            mInsertStatementQuickMap.execute()
            // Progress is cumulative over pages, for example 101 of 250 for the first record of a
            // second page of 100.
            sendProgressUpdateBroadcast(context, ++mDataCount, mTotalDataCount, "Downloading Quick Mapped")
        }
        jsonReader.endArray()
    }
}
