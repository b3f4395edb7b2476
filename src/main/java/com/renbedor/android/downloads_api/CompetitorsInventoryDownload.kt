/*
 * Downloads competitor inventory data as paged JSON and mirrors it into the local
 * competitors_inventory_information and competitors_inventory_items tables. Each response page
 * goes to onDownloadOrUploadComplete, which reads the header fields and hands the two row arrays
 * to the parse methods. The parse methods bind each object onto a reused INSERT OR REPLACE
 * statement, or delete the row when it is flagged deleted. One transaction spans every page: it
 * opens on page 1 and commits only after the last page is stored. Any failure ends it uncommitted,
 * so earlier pages are discarded too.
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

class CompetitorsInventoryDownload(
        val context: Context) : SyncDownload() {
    override fun getUrl(): String = "https://api.sync-service.example/api/DownloadCompetitorsInventory/download"
    override fun getName(): String = SyncDataType.COMPETITORS_INVENTORY_DOWNLOAD.toString()

    /**
     * Shared by both parse methods and every page; the open transaction lives on this connection
     * between calls.
     */
    private val mDatabase: SQLiteDatabase
    private val mStatementInformation: SQLiteStatement
    private val mStatementItems: SQLiteStatement
    /**
     * Guards setSyncDate so it runs once per download, at the first row of either array.
     */
    private var updatedLastSyncDateTime = false
    private var mTotalDataCount = 0
    /**
     * Running row count across both arrays and all pages, compared with mTotalDataCount in
     * progress broadcasts.
     */
    private var mDataCount = 0
    private var mLastSyncDateTime: String? = null

    /**
     * Starts at 1 so the first response opens the transaction; later values come from the server's
     * current_page and the post-increment below.
     */
    private var mCurrentPage = 1
    private var mPageCount = 0

    init {
        // The previous sync time is both the server filter and the provisional sync date, which
        // stays in place if no rows arrive.
        val last_sync_date_time = getLastSyncTime(context)
        setSyncDate(last_sync_date_time)
        val preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(preferences.getString("username", null)))
        setParam("password", AesHelper.decrypt(preferences.getString("password", null)))
        setParam("company_id", preferences.getString("company_id", null))
        setParam("last_download_date_time", last_sync_date_time)

        mDatabase = RenbedorDatabase.getInstance(context).writableDatabase
        // Compiled once and reused for every row, with bindings cleared between rows; the ?
        // positions must match the bind indexes in parseCompetitorsInventoryInformation.
        mStatementInformation = mDatabase
                .compileStatement("INSERT OR REPLACE INTO " +
                        "competitors_inventory_information " +
                        "(id," +
                        "auto_generated_id," +
                        "visit_id," +
                        "branch_name," +
                        "branch_code," +
                        "source_of_coca_cola," +
                        "source_of_pepsi," +
                        "source_of_abi," +
                        "week_number," +
                        "datetime_created," +
                        "is_uploaded) " +
                        "VALUES (?,?,?,?,?,?,?,?,?,?,?)")
        // The 14 placeholders map to bind indexes 1–14 in parseCompetitorsInventoryItems, so
        // column order here and there must change together.
        mStatementItems = mDatabase.compileStatement("INSERT OR REPLACE INTO " +
                "competitors_inventory_items " +
                "(id," +
                "auto_generated_id," +
                "branch_code," +
                "product_name," +
                "product_code," +
                "beginning_inventory," +
                "purchase_1," +
                "purchase_2," +
                "purchase_3," +
                "ending_inventory," +
                "week_number," +
                "week_sales," +
                "total_month_sales," +
                "date) " +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        if (inputStream == null) {
            // Ending without setTransactionSuccessful rolls back every row written by earlier
            // pages.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            return false
        }
        // Later pages reuse the transaction opened here, so a page request that is not the first
        // must not reach this call with mCurrentPage still 1.
        if (mCurrentPage == 1) {

            mDatabase.beginTransaction()
        }
        try {
            val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // A null value is skipped, so the matching field keeps its previous value or, for
                // row columns, stays unbound and is stored as NULL.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                // Header keys are applied in arrival order, so current_server_date and data_count
                // only affect the rows and progress reports that follow them in the stream.
                when (name) {
                    "data_count" -> mTotalDataCount = reader.nextInt()
                    "current_page" -> mCurrentPage = reader.nextInt()
                    "total_page" -> mPageCount = reader.nextInt()
                    "current_server_date" -> mLastSyncDateTime = reader.nextString()
                    "has_error" -> if (reader.nextBoolean()) {
                        // A server-reported error discards all pages downloaded so far in this
                        // transaction.
                        if (mDatabase.inTransaction()) {
                            mDatabase.endTransaction()
                        }
                        return false
                    }
                    "competitors_inventory_information" -> parseCompetitorsInventoryInformation(reader)
                    "competitors_inventory_items" -> parseCompetitorsInventoryItems(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            reader.close()
            inputStream.close()

            // Fetch the next page while pages remain; commit once the last one is stored
            return if (mCurrentPage++ < mPageCount) {
                startDownloadOrUpload("$url?page=$mCurrentPage")
            } else {
                mDatabase.setTransactionSuccessful()
                mDatabase.endTransaction()
                true
            }
        } catch (e: Exception) {
            // Parse or I/O errors roll back everything and expose the exception text through
            // message.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            message = e.message
            e.printStackTrace()
        }

        return false
    }

    @Throws(IOException::class)
    private fun parseCompetitorsInventoryInformation(reader: JsonReader) {
        var row_id: Int
        reader.beginArray()
        while (reader.hasNext()) {
            // Uses the server date read so far; if current_server_date comes after this array in
            // the response, the stored sync date becomes null.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()
            var deleted = false
            // Reset per object; if a deleted object has no id, the delete targets id -1.
            row_id = -1
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (name) {
                    "id" -> {
                        row_id = reader.nextInt()
                        mStatementInformation.bindLong(1, row_id.toLong())
                    }
                    "auto_generated_id" -> mStatementInformation.bindString(2, reader.nextString())
                    "visit_id" -> mStatementInformation.bindString(3, reader.nextString())
                    "branch_name" -> mStatementInformation.bindString(4, reader.nextString())
                    "branch_code" -> mStatementInformation.bindString(5, reader.nextString())
                    "source_of_coca_cola" -> mStatementInformation.bindString(6, reader.nextString())
                    "source_of_pepsi" -> mStatementInformation.bindString(7, reader.nextString())
                    "source_of_abi" -> mStatementInformation.bindString(8, reader.nextString())
                    "week_number" -> mStatementInformation.bindString(9, reader.nextString())
                    "datetime_created" -> mStatementInformation.bindString(10, reader.nextString())
                    "is_uploaded" -> mStatementInformation.bindLong(11, reader.nextInt().toLong())
                    "deleted" -> deleted = reader.nextInt() == 1
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // Deleted rows are removed by id and never inserted, even if other fields were bound.
            if (deleted) {
                mDatabase.delete("competitors_inventory_information",
                        "id = ?",
                        arrayOf(row_id.toString()))
            } else {

                mStatementInformation.executeInsert()
            }
            // Clearing stops values from this object leaking into the next one, whose missing
            // fields then insert as NULL.
            mStatementInformation.clearBindings()
            // The pre-increment counts deleted rows too, so the count reaches data_count only if
            // that total includes deletions.
            sendProgressUpdateBroadcast(context, ++mDataCount, mTotalDataCount,
                    "Downloading Competitors Inventory Information")
        }
        reader.endArray()
    }

    @Throws(IOException::class)
    private fun parseCompetitorsInventoryItems(reader: JsonReader) {
        var row_id: Int
        reader.beginArray()
        while (reader.hasNext()) {
            // Same one-time sync-date update as for the information array, so whichever array has
            // the first row sets it.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()
            var deleted = false
            row_id = -1
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (name) {
                    "id" -> {
                        row_id = reader.nextInt()
                        mStatementItems.bindLong(1, row_id.toLong())
                    }
                    "auto_generated_id" -> mStatementItems.bindString(2, reader.nextString())
                    "branch_code" -> mStatementItems.bindString(3, reader.nextString())
                    "product_name" -> mStatementItems.bindString(4, reader.nextString())
                    "product_code" -> mStatementItems.bindString(5, reader.nextString())
                    "beginning_inventory" -> mStatementItems.bindLong(6, reader.nextInt().toLong())
                    "purchase_1" -> mStatementItems.bindLong(7, reader.nextInt().toLong())
                    "purchase_2" -> mStatementItems.bindLong(8, reader.nextInt().toLong())
                    "purchase_3" -> mStatementItems.bindLong(9, reader.nextInt().toLong())
                    "ending_inventory" -> mStatementItems.bindLong(10, reader.nextInt().toLong())
                    "week_number" -> mStatementItems.bindLong(11, reader.nextInt().toLong())
                    "week_sales" -> mStatementItems.bindLong(12, reader.nextInt().toLong())
                    "total_month_sales" -> mStatementItems.bindString(13, reader.nextString())
                    "date" -> mStatementItems.bindString(14, reader.nextString())
                    "deleted" -> deleted = reader.nextInt() == 1
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // A deleted flag of 1 removes the item by id; any other value keeps the upsert path.
            if (deleted) {
                mDatabase.delete("competitors_inventory_items",
                        "id = ?",
                        arrayOf(row_id.toString()))
            } else {
                mStatementItems.executeInsert()
            }
            // Bindings are reset per item so absent fields do not inherit the previous item's
            // values.
            mStatementItems.clearBindings()
            sendProgressUpdateBroadcast(context, ++mDataCount, mTotalDataCount,
                    "Downloading Competitors Inventory Items")
        }
        reader.endArray()
    }
}
