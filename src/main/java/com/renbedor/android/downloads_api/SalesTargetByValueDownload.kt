/*
 * Downloads monthly sales targets by value page by page and replaces the whole local
 * sales_target_by_value table with them. The constructor turns the stored credentials and last
 * sync time into request parameters. Each response then reaches onDownloadOrUploadComplete, which
 * streams the JSON, reads the paging fields and passes the targets array to parseData. parseData
 * inserts one row per record and broadcasts progress. A single database transaction opens on the
 * first page and stays open across the follow-up page requests, so it is committed only after the
 * last page and rolled back on a null stream, a has_error flag or any exception.
 */
package com.renbedor.android.downloads_api

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

/**
 * The counters live for the whole multi-page download: mCurrentPage picks the next request, and
 * mDataCount keeps growing across pages so progress is reported against mTotalDataCount.
 */
class SalesTargetByValueDownload(private val mContext: Context) : SyncDownload() {
    private var mTotalDataCount: Int = 0
    private var mDataCount: Int = 0
    private var mCurrentPage: Int = 0
    private var mPageCount: Int = 0
    private val mDatabase: SQLiteDatabase = RenbedorDatabase.getInstance(mContext).writableDatabase
    /**
     * Makes parseData call setSyncDate only once per instance, on the first record of the first
     * page that has any records.
     */
    private var updatedLastSyncDateTime: Boolean = false
    private var mLastSyncDateTime: String? = null

    companion object {
        private const val JSON_FIELD_APR = "APR"
        private const val JSON_FIELD_AUG = "AUG"
        private const val JSON_FIELD_COMPANY_ID = "company_id"
        /**
         * The server spells December as DECE; parseData stores that value in the DEC column.
         */
        private const val JSON_FIELD_DEC = "DECE"
        private const val JSON_FIELD_FEB = "FEB"
        private const val JSON_FIELD_ID = "id"
        private const val JSON_FIELD_JAN = "JAN"
        private const val JSON_FIELD_JUL = "JUL"
        private const val JSON_FIELD_JUN = "JUN"
        private const val JSON_FIELD_MAR = "MAR"
        private const val JSON_FIELD_MAY = "MAY"
        private const val JSON_FIELD_NOV = "NOV"
        private const val JSON_FIELD_OCT = "OCT"
        private const val JSON_FIELD_SEP = "SEP"
        private const val JSON_FIELD_USERNAME = "username"
        const val JSON_FIELD_YEAR = "year"
        private const val JSON_HAS_ERROR = "has_error"
        private const val JSON_OBJECT_ARRAY_TARGETS = "targets"
        private const val JSON_OBJECT_CURRENT_PAGE = "current_page"
        private const val JSON_OBJECT_PAGE_COUNT = "total_page"
        private const val JSON_OBJECT_RECORDS_COUNT = "data_count"
    }

    override fun getName(): String {
        return SyncDataType.SALES_TARGET_BY_VALUE.toString()
    }

    override fun getUrl(): String {
        return "https://api.backend.example/api/DownloadSalesTargetByValue/download"
    }

    /**
     * Paging starts at 1 so the first response opens the transaction. Username and password are
     * stored encrypted in shared preferences and are decrypted before sending, while company_id is
     * sent as stored.
     */
    init {
        mCurrentPage = 1
        val lastSyncTime = getLastSyncTime(mContext)
        mLastSyncDateTime = lastSyncTime
        setSyncDate(lastSyncTime)

        val sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", null)))
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)))
        setParam("company_id", sharedPreferences.getString("company_id", null))
        setParam("last_download_date_time", lastSyncTime)
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        // A missing stream fails the download; ending an open transaction without marking it
        // successful discards rows written by earlier pages.
        if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            return false
        }

        // Only the first page opens the transaction, and later pages write inside it, so every
        // page must be handled by this same instance.
        if (mCurrentPage == 1) {
            mDatabase.beginTransaction()
        }

        try {
            val jsonReader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            jsonReader.beginObject()

            while (jsonReader.hasNext()) {
                val name = jsonReader.nextName()

                // Null values are skipped so the typed reads below never meet a null token.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }

                when (name) {
                    JSON_HAS_ERROR -> if (jsonReader.nextBoolean()) {
                        if (mDatabase.inTransaction()) {
                            mDatabase.endTransaction()
                        }
                        jsonReader.close()
                        return false
                    }

                    // The server's page number overrides the local counter, and the continuation
                    // check at the end increments it.
                    JSON_OBJECT_CURRENT_PAGE -> mCurrentPage = jsonReader.nextInt()

                    JSON_OBJECT_PAGE_COUNT -> mPageCount = jsonReader.nextInt()

                    JSON_OBJECT_ARRAY_TARGETS -> {
                        // Clearing the table only on the first page makes each download a full
                        // replace. The delete runs inside the transaction, so a later failure
                        // restores the old rows. This check sees the server's current_page only if
                        // that field comes before targets in the response.
                        if (mCurrentPage <= 1) {
                            mDatabase.delete("sales_target_by_value", null, null)
                        }

                        parseData(jsonReader)
                    }

                    JSON_OBJECT_RECORDS_COUNT -> mTotalDataCount = jsonReader.nextInt()

                    else -> jsonReader.skipValue()
                }
            }

            jsonReader.endObject()
            jsonReader.close()
            inputStream.close()

            // The post-increment compares the page just read and then requests the next one. With
            // 3 pages, page 1 gives 1 < 3 and fetches ?page=2, while page 3 gives 3 < 3, which is
            // false, so it commits. If total_page is absent, mPageCount stays 0 and the first page
            // commits at once. The result of the next page request becomes this call's result.
            return if (mCurrentPage++ < mPageCount) {
                startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage)
            } else {
                mDatabase.setTransactionSuccessful()
                mDatabase.endTransaction()
                true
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

    private fun parseData(jsonReader: JsonReader) {
        jsonReader.beginArray()

        while (jsonReader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }

            // A fresh ContentValues for each record means that fields which are absent or null in
            // the JSON are left out of the insert, so those columns take their table defaults.
            val contentValues = ContentValues()
            jsonReader.beginObject()

            while (jsonReader.hasNext()) {
                val name = jsonReader.nextName()

                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }

                when (name) {
                    // Every value, month targets included, is read with nextString, which
                    // JsonReader also accepts for numeric tokens.
                    JSON_FIELD_ID -> contentValues.put("online_id", jsonReader.nextString())
                    JSON_FIELD_COMPANY_ID -> contentValues.put("company_id", jsonReader.nextString())
                    JSON_FIELD_USERNAME -> contentValues.put("username", jsonReader.nextString())
                    JSON_FIELD_YEAR -> contentValues.put("year", jsonReader.nextString())

                    JSON_FIELD_JAN -> contentValues.put("JAN", jsonReader.nextString())
                    JSON_FIELD_FEB -> contentValues.put("FEB", jsonReader.nextString())
                    JSON_FIELD_MAR -> contentValues.put("MAR", jsonReader.nextString())
                    JSON_FIELD_APR -> contentValues.put("APR", jsonReader.nextString())
                    JSON_FIELD_MAY -> contentValues.put("MAY", jsonReader.nextString())
                    JSON_FIELD_JUN -> contentValues.put("JUN", jsonReader.nextString())
                    JSON_FIELD_JUL -> contentValues.put("JUL", jsonReader.nextString())
                    JSON_FIELD_AUG -> contentValues.put("AUG", jsonReader.nextString())
                    JSON_FIELD_SEP -> contentValues.put("SEP", jsonReader.nextString())
                    JSON_FIELD_OCT -> contentValues.put("OCT", jsonReader.nextString())
                    JSON_FIELD_NOV -> contentValues.put("NOV", jsonReader.nextString())
                    JSON_FIELD_DEC -> contentValues.put("DEC", jsonReader.nextString())

                    else -> jsonReader.skipValue()

                }

            }

            jsonReader.endObject()

            mDatabase.insert("sales_target_by_value", null, contentValues)

            // mDataCount is pre-incremented, so the first record reports 1 of mTotalDataCount, and
            // the count continues across pages.
            sendProgressUpdateBroadcast(mContext, ++mDataCount, mTotalDataCount, "Downloading Sales Target By Value")
        }

        jsonReader.endArray()
    }
}
