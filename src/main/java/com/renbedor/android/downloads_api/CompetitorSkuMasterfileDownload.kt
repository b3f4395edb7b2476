/*
 * Downloads competitor SKU masterfiles and their unit-of-measure items from a paged sync endpoint
 * into the competitor_sku_masterfiles and competitor_sku_items tables. The constructor compiles
 * one insert-or-replace statement per table and sets the request parameters.
 * onDownloadOrUploadComplete streams each page, reading paging counters and the server date, and
 * routes the two arrays to parseData and parseCompetitorSkuItems. Both parsers share the progress
 * counter and the one-time sync date switch, so whichever array yields the first record sets the
 * date. All pages write into one transaction opened on page 1 and committed after the last page;
 * an error flag, an exception or a missing stream ends it uncommitted.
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

class CompetitorSkuMasterfileDownload(val context: Context) : SyncDownload() {
    private val mDatabase: SQLiteDatabase
    private val mStatement: SQLiteStatement
    private val mStatementItems: SQLiteStatement

    /**
     * Shared by both arrays, so progress counts masterfiles and items together against
     * mTotalDataCount, which comes from data_count.
     */
    private var mDataCount: Int = 0
    private var mTotalDataCount: Int = 0
    /**
     * Starts at 1 so the first call opens the transaction; the server's current_page value
     * overwrites it while parsing.
     */
    private var mCurrentPage = 1
    private var mPageCount: Int = 0
    /**
     * Shared by both parsers, so only the first record of either array switches the sync date.
     */
    private var updatedLastSyncDateTime: Boolean = false
    private var mLastSyncDateTime: String? = null

    init {
        mDatabase = RenbedorDatabase.getInstance(context).writableDatabase
        // Sixteen parameters bound by position in the order of the column list, 1 online_id, 2
        // product_name, 3 product_code, up to 16 status; INSERT OR REPLACE replaces a conflicting
        // row.
        mStatement = mDatabase.compileStatement("INSERT OR REPLACE INTO competitor_sku_masterfiles " +
                "(online_id,product_name,product_code,principal_name,company_id," +
                "brand,product_family,universal_retail_category,category,sub_category," +
                "segment_1,segment_2,variant,product_group_code,image_path,status) " +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")

        // Four parameters: 1 online_id, 2 product_code, 3 unit_of_measure, 4 company_id.
        mStatementItems = mDatabase.compileStatement("INSERT OR REPLACE INTO competitor_sku_items " +
                "(online_id,product_code,unit_of_measure,company_id) " +
                "VALUES (?,?,?,?)")

        // The stored sync time is sent as last_download_date_time and set as the sync date before
        // any response, so it stands if no records arrive.
        val lastSyncTime = getLastSyncTime(context)
        setSyncDate(lastSyncTime)
        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", null)))
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)))
        setParam("company_id", sharedPreferences.getString("company_id", null))
        setParam("last_download_date_time", lastSyncTime)
    }

    override fun getUrl(): String {
        return "https://api.sync-service.example/api/DownloadCompetitorSkuMasterfile/download"
    }

    override fun getName(): String {
        return SyncDataType.COMPETITOR_SKU_MASTERFILE_DOWNLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        var isSuccess = false
        if (inputStream != null) {
            // Only the first page opens the transaction; later pages write into the one still
            // open.
            if (mCurrentPage == 1) {
                mDatabase.beginTransaction()
            }
            try {
                val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
                reader.beginObject()
                while (reader.hasNext()) {
                    val name = reader.nextName()
                    // Null values are skipped so a typed read is never called on a null token.
                    if (reader.peek() === JsonToken.NULL) {
                        reader.skipValue()
                        continue
                    }
                    when (name) {
                        "has_error" -> {
                            // An error flag stops parsing at once: the transaction is ended
                            // without commit, discarding this page and any earlier ones, and false
                            // is returned.
                            if (reader.nextBoolean()) {
                                if (mDatabase.inTransaction()) {
                                    mDatabase.endTransaction()
                                }
                                return false
                            }
                        }

                        "current_page" -> mCurrentPage = reader.nextInt()

                        "total_page" -> mPageCount = reader.nextInt()

                        "current_server_date" -> mLastSyncDateTime = reader.nextString()

                        "data_count" -> mTotalDataCount = reader.nextInt()

                        "competitor_sku_masterfiles" -> parseData(reader)

                        "competitor_sku_items" -> parseCompetitorSkuItems(reader)

                        else -> reader.skipValue()
                    }
                }
                reader.endObject()

                reader.close()
                inputStream.close()

                // Fetch the remaining pages; the transaction is committed after the last one
                if (mCurrentPage++ < mPageCount) {
                    // Because mCurrentPage was replaced by the server's current_page, the next
                    // request is that value plus one; for current_page 2 of total_page 4 it asks
                    // for ?page=3. With total_page absent, mPageCount stays 0 and the first page
                    // commits immediately.
                    if (startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage)) {
                        isSuccess = true
                    }
                } else {
                    // The last page commits everything written since page 1.
                    mDatabase.setTransactionSuccessful()
                    mDatabase.endTransaction()
                    isSuccess = true
                }

            } catch (e: Exception) {
                // Any parse or database failure rolls back the open transaction, keeps the
                // exception text as the message and leaves the result false.
                if (mDatabase.inTransaction()) {
                    mDatabase.endTransaction()
                }

                setMessage(e.message)
                e.printStackTrace()
            }
        } else {
            // Without a stream, any transaction left open by earlier pages is ended uncommitted.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
        }
        return isSuccess
    }

    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            // The server date must already have been read, so current_server_date has to precede
            // the arrays in the response.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()

            // Reset for each record; id stays -1 if neither id nor online_id arrives, and action
            // stays empty when there is no status.
            var id = -1
            var delete = false
            var action = ""

            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    "product_code" -> mStatement.bindString(3, reader.nextString())

                    "product_name" -> mStatement.bindString(2, reader.nextString())

                    "id", "online_id" -> {
                        // Either key fills the online_id parameter; if a record carries both, the
                        // later one wins.
                        id = reader.nextInt()
                        mStatement.bindLong(1, id.toLong())
                    }

                    "company_id" -> mStatement.bindString(5, reader.nextString())

                    "brand" -> mStatement.bindString(6, reader.nextString())

                    "category" -> mStatement.bindString(9, reader.nextString())

                    "variant" -> mStatement.bindString(13, reader.nextString())

                    "status" -> {
                        // The status string is stored in parameter 16 and also decides below
                        // whether the row is written or deleted.
                        action = reader.nextString()
                        mStatement.bindString(16, action)
                    }

                    "deleted" -> delete = 1 == reader.nextInt()

                    "principal_name" -> mStatement.bindString(4, reader.nextString())

                    "product_family" -> mStatement.bindString(7, reader.nextString())

                    "universal_retail_category" -> mStatement.bindString(8, reader.nextString())

                    "sub_category" -> mStatement.bindString(10, reader.nextString())

                    "segment_1" -> mStatement.bindString(11, reader.nextString())

                    "segment_2" -> mStatement.bindString(12, reader.nextString())

                    "product_group_code" -> mStatement.bindString(14, reader.nextString())

                    "image_path" -> mStatement.bindString(15, reader.nextString())

                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            // Status "0" removes the row, status "1" stores it
            if (delete || action == "0") {
                // A deleted value of 1 also removes the row; a status other than "0" or "1",
                // including none, neither writes nor deletes, yet the record is still counted in
                // progress.
                mDatabase.delete("competitor_sku_masterfiles", "online_id = ?", arrayOf(id.toString()))
            } else if (action == "1") {
                mStatement.executeInsert()
            }
            // Resets all parameters to null so a field missing from the next record is not carried
            // over from this one.
            mStatement.clearBindings()
            sendProgressUpdateBroadcast(context, ++mDataCount, mTotalDataCount, "Downloading Core SKUs")
        }
        reader.endArray()
    }

    private fun parseCompetitorSkuItems(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()

            // Stays -1 if the record has no online_id, and a delete then matches online_id -1.
            var id = -1
            var delete = false

            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    "product_code" -> mStatementItems.bindString(2, reader.nextString())

                    "online_id" -> {
                        // Only online_id sets the key here; an id field falls to the else branch
                        // and is skipped.
                        id = reader.nextInt()
                        mStatementItems.bindLong(1, id.toLong())
                    }

                    "company_id" -> mStatementItems.bindString(4, reader.nextString())
                    "unit_of_measure" -> mStatementItems.bindString(3, reader.nextString())

                    "deleted" -> delete = 1 == reader.nextInt()

                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            // Items have no status check, so any record not flagged deleted with 1 is written.
            if (delete) {
                mDatabase.delete("competitor_sku_items", "online_id = ?", arrayOf(id.toString()))
            } else {
                mStatementItems.executeInsert()
            }
            // Clears the four parameters so values do not leak into the next item.
            mStatementItems.clearBindings()
            // Items add to the same counter as masterfiles, under the same progress label.
            sendProgressUpdateBroadcast(context, ++mDataCount, mTotalDataCount, "Downloading Core SKUs")
        }
        reader.endArray()
    }
}
