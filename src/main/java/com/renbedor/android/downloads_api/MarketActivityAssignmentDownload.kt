/*
 * Downloads market activity assignments from the sync server page by page and mirrors them into
 * the market_activity_assignment table. The constructor compiles the upsert statement and sets the
 * request parameters. Each page's response is read in onDownloadOrUploadComplete, which opens one
 * transaction on page 1, passes the market_activity array to parseData, and requests the next page
 * until total_page is reached. parseData binds each record to the shared statement and then either
 * upserts it or deletes it by id. The transaction is ended and the statement closed on the last
 * page, on a true has_error, on a missing stream and on any exception.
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
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class MarketActivityAssignmentDownload(val context : Context)  : SyncDownload(){

    /**
     * Makes parseData pass the server date to setSyncDate only once, at the first record received
     * across all pages.
     */
    private var updatedLastSyncDateTime = false
    private var mDataCount = 0
    /**
     * Compiled once and reused for every record on every page; each record rebinds its parameters
     * and clears them afterwards.
     */
    private val mStatement : SQLiteStatement
    private val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private var mTotalDataCount = 0
    private var mPageCount = 0
    /**
     * 1-based page counter. It also decides whether onDownloadOrUploadComplete begins the
     * transaction, because only page 1 does.
     */
    private var mCurrentPage = 1
    /**
     * Filled from current_server_date. If the market_activity array comes before that key in a
     * response, parseData applies the initial value instead.
     */
    private var serverLastSyncDateTime = ""

    init {
        mStatement = database.compileStatement("INSERT OR REPLACE INTO " + "market_activity_assignment (id,market_activity_code,type,code) VALUES (?,?,?,?)")

        val lastSyncTime = getLastSyncTime(context)
        // The stored last sync time is set first and is replaced by the server date only when
        // parseData sees a record, so an empty download leaves it in place.
        setSyncDate(lastSyncTime)
        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", null)))
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)))
        setParam("company_id", sharedPreferences.getString("company_id", null))
        setParam("last_download_date_time", lastSyncTime)
        setParam("user_group_code",sharedPreferences.getString("user_group_code",null))
    }
    override fun getUrl(): String = "https://api.sync-server.example/api/DownloadFieldDataCaptures/downloadMarketActivityAssignmentsv2"
    override fun getName(): String = SyncDataType.MARKET_ACTIVITY_ASSIGNMENT.toString()

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean{
        if(inputStream == null){
            if(database.inTransaction()){
                database.endTransaction()
            }
            mStatement.close()
            return false
        }

        // One transaction spans all pages and is committed after the last one
        if(mCurrentPage == 1){
            database.beginTransaction()
        }
        try {
            val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            reader.beginObject()

            while (reader.hasNext()){
                val name = reader.nextName()
                // A null top-level value is skipped before the when. For example, a null
                // total_page leaves mPageCount at 0, so the download ends after this page.
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue()
                    continue
                }

                when(name){
                    "market_activity" -> parseData(reader)
                    "total_data_count" -> mTotalDataCount = reader.nextInt()
                    "total_page" -> mPageCount = reader.nextInt()
                    "current_server_date" -> serverLastSyncDateTime = reader.nextString()
                    "has_error" -> {
                        if(reader.nextBoolean()){
                            database.endTransaction()
                            mStatement.close()
                            return false
                        }
                    }

                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            reader.close()
            inputStream.close()

            // Post-increment compares the page just parsed. With total_page 3, pages 1 and 2
            // request ?page=2 and ?page=3, and page 3 commits. The next page's result is returned
            // as this call's result while the transaction stays open.
            if(mCurrentPage++ < mPageCount){
                return startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage)
            }else{
                database.setTransactionSuccessful()
                database.endTransaction()
                mStatement.close()
                return true
            }

        } catch (e: Exception) {
            // Ending without setTransactionSuccessful rolls back every page written so far, not
            // only the current one.
            if(database.inTransaction()){
                database.endTransaction()
            }
            message = e.message
            e.printStackTrace()
            mStatement.close()
        }

        return false
    }

    @Throws(IOException::class)
    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(serverLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()
            // Stays -1 when a record has no id, so a deleted record without an id deletes by id
            // -1.
            var id = -1
            var isDeleted = false
            // Record fields are not null-checked here. A null value makes nextString, nextLong or
            // nextBoolean throw, and the catch in onDownloadOrUploadComplete then rolls back the
            // whole download.
            while (reader.hasNext()) {
                val dataName = reader.nextName()
                when(dataName){
                    "id" -> {
                        id = reader.nextInt()
                        mStatement.bindLong(1, id.toLong())
                    }
                    "market_activity_code" -> mStatement.bindString(2, reader.nextString())
                    "type" -> mStatement.bindLong(3, reader.nextLong())
                    "code" -> mStatement.bindString(4, reader.nextString())
                    "deleted" -> isDeleted = reader.nextBoolean()

                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            if (isDeleted) {
                database.delete(
                    "market_activity_assignment",
                    "id = ? ",
                    arrayOf(id.toString())
                )
            } else {
                mStatement.executeInsert()
            }
            // Resets all four parameters to NULL, so a field missing from the next record is
            // stored as NULL rather than the previous record's value.
            mStatement.clearBindings()
            // Deleted records are counted too, so progress reports records processed against
            // total_data_count.
            mDataCount++
            sendProgressUpdateBroadcast(
                context, mDataCount, mTotalDataCount,
                "Downloading Market Activity Assignment"
            )
        }
        reader.endArray()
    }

}
