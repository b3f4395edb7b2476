/*
 * Downloads coverage types page by page as JSON and mirrors them into the local coverage_types
 * table within a single database transaction covering all pages. Each response stream reaches
 * onDownloadOrUploadComplete, which begins the transaction on page 1. It reads the paging fields
 * and hands the "CoverageTypes" array to parseData, which upserts or deletes each record by online
 * id. It then either requests the next page or commits. The counters, database and statement are
 * held in the companion object, so they are shared by every instance, and init resets them before
 * a download starts.
 */
package com.renbedor.android.downloads_api

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.R
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class CoverageTypesDownload(private val mContext: Context): SyncDownload() {

    companion object {
        //JSON Field names
        private const val JSON_TOTAL_PAGE = "total_page"
        private const val JSON_CURRENT_PAGE = "current_page"
        private const val JSON_TOTAL_DATA_COUNT = "total_data_count"
        private const val JSON_DATA = "CoverageTypes"
        private const val JSON_HAS_ERROR = "has_error"
        private const val JSON_SERVER_DATE = "current_server_date"

        //JSON Array Object Field name
        private const val JSON_ID = "id"
        private const val JSON_NAME = "name"
        private const val JSON_DESCRIPTION = "description"
        private const val JSON_VALUE = "value"
        private const val JSON_DELETED = "deleted_status"

        /**
         * These fields persist between page callbacks; because they belong to the companion
         * object, each constructor call returns them to their starting values.
         */
        private var mDataCount = 0
        private var mTotalDataCount = 0
        private var mPageCount = 0
        /**
         * Starts at 1 so that the first response begins the transaction.
         */
        private var mCurrentPage = 1
        private var mLastSyncDateTime: String? = null
        /**
         * Ensures setSyncDate is called with the server date only for the first record parsed
         * after construction.
         */
        private var updatedLastSyncDateTime = false

        /**
         * Assigned in init; the lateinit properties must be set before any callback uses them,
         * which the constructor guarantees.
         */
        private lateinit var mStatement: SQLiteStatement
        private lateinit var mDatabase: SQLiteDatabase
    }

    init {
        mDataCount = 0
        mTotalDataCount = 0
        mPageCount = 0
        mCurrentPage = 1
        mLastSyncDateTime = null
        updatedLastSyncDateTime = false
        // The stored last sync time is sent as last_download_date_time so the server can limit the
        // response, and it also becomes the initial sync date.
        val lastSyncDate = getLastSyncTime(mContext)
        setSyncDate(lastSyncDate)
        mDatabase = RenbedorDatabase.getInstance(mContext).writableDatabase

        val pref = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(pref.getString("username", null)))
        setParam("password", AesHelper.decrypt(pref.getString("password", null)))
        setParam("company_id", pref.getString("company_id", null))
        setParam("last_download_date_time", lastSyncDate)

        // Compiled once per instance and reused for every record; the four placeholders are bound
        // per record in parseData.
        mStatement = mDatabase.compileStatement("INSERT OR REPLACE INTO coverage_types(online_id," +
                "name,description,value)" +
                " VALUES (?,?,?,?)")
    }

    override fun getUrl(): String {
        // URL to get coverage types
        return "https://api.fieldsync.example/api/DownloadCoverageTypes/download"
    }

    override fun getName(): String {
        return SyncDataType.COVERAGE_TYPES_DOWNLOAD.toString()
    }

    //Get triggered after InputStream of the response server is returned
    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        if(inputStream == null){
            // Ending a transaction that was not marked successful rolls back every row written by
            // earlier pages.
            if(mDatabase.inTransaction()) mDatabase.endTransaction()
            return false
        }
        else{
            // Pages after the first run inside the transaction opened here, so the whole download
            // commits or rolls back as one.
            if(mCurrentPage == 1){
                mDatabase.beginTransaction()
            }
            try{
                val jsonReader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
                var errorFlag = false
                jsonReader.beginObject()

                while(jsonReader.hasNext()){

                    //Once the server reports an error, the rest of the stream is skipped
                    if(errorFlag){
                        jsonReader.skipValue()
                        continue
                    }

                    val objectFields = jsonReader.nextName()
                    // JSON nulls are skipped because the typed read methods would throw on them.
                    if(jsonReader.peek() == JsonToken.NULL){
                        jsonReader.skipValue()
                        continue
                    }

                    when(objectFields){
                        JSON_TOTAL_PAGE -> mPageCount = jsonReader.nextInt()
                        // The server's current_page replaces the local counter, so paging follows
                        // the page number the server reports.
                        JSON_CURRENT_PAGE -> mCurrentPage = jsonReader.nextInt()
                        JSON_TOTAL_DATA_COUNT -> mTotalDataCount = jsonReader.nextInt()
                        JSON_DATA -> parseData(jsonReader)
                        JSON_SERVER_DATE -> mLastSyncDateTime = jsonReader.nextString()
                        // A false value leaves parsing unaffected; a true value makes the loop
                        // skip what follows and sends the method to the rollback branch.
                        JSON_HAS_ERROR -> errorFlag = jsonReader.nextBoolean()
                        else -> jsonReader.skipValue()
                    }
                }

                jsonReader.endObject()
                jsonReader.close()
                inputStream.close()

                return if(!errorFlag){
                    // Post-increment: with total_page 2, page 1 checks 1<2 and requests ?page=2,
                    // and page 2 checks 2<2, so the transaction commits.
                    if(mCurrentPage++ < mPageCount){
                        val param = "?page=$mCurrentPage"
                        val url = getUrl() + param
                        startDownloadOrUpload(url)
                    }
                    else{
                        // The guard keeps setTransactionSuccessful from being called when no
                        // transaction is open.
                        if(mDatabase.inTransaction()){
                            mDatabase.setTransactionSuccessful()
                            mDatabase.endTransaction()
                        }
                        true
                    }
                }
                else{
                    // Ends the transaction without marking success, discarding all pages written
                    // so far.
                    mDatabase.endTransaction()
                    false
                }
            }
            catch(exception: Exception){ //Error while parsing the JSON Stream
                // Any parse or database error rolls back the download and stores the exception
                // text as the sync message.
                if(mDatabase.inTransaction()) mDatabase.endTransaction()
                setMessage(exception.message)
                exception.printStackTrace()
                return false
            }
        }
    }

    private fun parseData(jsonReader: JsonReader) {
        jsonReader.beginArray()
        while(jsonReader.hasNext()){
            // The sync date uses whatever current_server_date has been read before the first
            // record of the array.
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }

            jsonReader.beginObject()
            var isDeleted = false
            // Reset for every record so a flag or id from the previous record is never reused.
            var deletedId = -1
            while(jsonReader.hasNext()){
                val fieldName = jsonReader.nextName()
                if(jsonReader.peek() == JsonToken.NULL){
                    jsonReader.skipValue()
                    continue
                }

                when(fieldName){
                    JSON_ID -> {
                        // The id is bound for the upsert and also kept as the key for a delete.
                        deletedId = jsonReader.nextInt()
                        mStatement.bindLong(1, deletedId.toLong())
                    }

                    JSON_NAME -> {
                        mStatement.bindString(2, jsonReader.nextString())
                    }

                    JSON_DESCRIPTION -> {
                        mStatement.bindString(3, jsonReader.nextString())
                    }

                    JSON_VALUE -> {
                        mStatement.bindString(4, jsonReader.nextString())
                    }

                    // Only 1 marks the record as deleted; any other value keeps it.
                    JSON_DELETED -> if(jsonReader.nextInt() == 1){
                        isDeleted = true
                    }
                    else{
                        isDeleted = false
                    }

                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()

            // Deletion matches on online_id, so a record that does not exist locally is simply a
            // no-op.
            if(isDeleted){ //Deleted records are removed from the local database
                mDatabase.delete("coverage_types", "online_id=?", arrayOf(deletedId.toString()))
            }
            else{
                mStatement.executeInsert()
            }
            // Clearing the bindings prevents a missing field from inheriting the previous record's
            // value.
            mStatement.clearBindings()
            mDataCount += 1
            // mDataCount runs across all pages against total_data_count, and the progress text
            // comes from a string resource.
            sendProgressUpdateBroadcast(mContext, mDataCount, mTotalDataCount, mContext.resources.getString(R.string.sync_msg_download_coverage_types))
        }
        jsonReader.endArray()
    }
}
