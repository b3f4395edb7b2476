/*
 * Downloads sales frequency classification rows page by page from a JSON endpoint and mirrors them
 * into the local sales_frequency_classifications table. The constructor compiles one
 * insert-or-replace statement and sets the request parameters. Each response goes to
 * onDownloadOrUploadComplete, which streams the JSON and passes the data array to parseData;
 * parseData upserts or deletes each row. A single transaction opens on the first page and stays
 * open across pages. The last page commits it, and any failure ends it uncommitted, which discards
 * every page.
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

class SalesFrequencyClassificationsDownload(val context: Context) : SyncDownload() {
    /**
     * Page number of the response being handled. The server's current_page overwrites it, and it
     * is advanced before the next page is requested.
     */
    private var mCurrentPage = 1
    private var mPageCount = 0
    /**
     * Rows processed so far across all pages, paired with mTotalDataCount in every progress
     * broadcast.
     */
    private var mDataCount = 0
    private var mTotalDataCount = 0
    private val mDatabase: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * Compiled once in init and reused for every row; parameters 1 to 4 follow the column order of
     * its insert.
     */
    private val mStatement: SQLiteStatement
    private var mLastSyncDateTime: String? = null

    override fun getUrl(): String {
        return "https://api.salesapp.example/api/DownloadMustBillAndMustSellReports/download"
    }

    override fun getName(): String {
        return SyncDataType.SALES_FREQUENCY_CLASSIFICATIONS.toString()
    }

    /**
     * A null stream means the request failed. Any open transaction is ended uncommitted, which
     * drops the rows of earlier pages.
     */
    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        return if (inputStream == null) {
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            false
        } else {
            // Only the first page opens the transaction, so later pages write into the same one.
            if (mCurrentPage == 1) {
                mDatabase.beginTransaction()
            }
            try {
                val jsonReader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
                jsonReader.beginObject()
                while (jsonReader.hasNext()) {
                    val name = jsonReader.nextName()
                    // JSON nulls are skipped before the switch, so no typed next call ever meets
                    // one.
                    if (jsonReader.peek() == JsonToken.NULL) {
                        jsonReader.skipValue()
                        continue
                    }
                    when (name) {
                        "current_server_date" -> mLastSyncDateTime = jsonReader.nextString()
                        "has_error" -> {
                            val hasError = jsonReader.nextBoolean()
                            // A server-reported error ends the transaction uncommitted and returns
                            // false without setting a message.
                            if (hasError) {
                                jsonReader.close()
                                if (mDatabase.inTransaction()) {
                                    mDatabase.endTransaction()
                                }
                                return false
                            }
                        }
                        "total_data_count" -> mTotalDataCount = jsonReader.nextInt()
                        "current_page" -> mCurrentPage = jsonReader.nextInt()
                        "total_page" -> mPageCount = jsonReader.nextInt()
                        "data" -> parseData(jsonReader)
                        else -> jsonReader.skipValue()
                    }
                }
                jsonReader.endObject()
                jsonReader.close()
                inputStream.close()
                // Example: with mCurrentPage 1 and total_page 3, 1 < 3 holds, mCurrentPage becomes
                // 2, page=2 is requested, and the Boolean from startDownloadOrUpload is returned.
                // On page 3, 3 < 3 fails and the transaction commits. Without total_page,
                // mPageCount stays 0 and the first page commits.
                return if (mCurrentPage++ < mPageCount) {
                    val params = StringBuilder()
                    params.append(getUrl()).append("?").append("page=").append(mCurrentPage)
                    startDownloadOrUpload(params.toString())
                } else {
                    mDatabase.setTransactionSuccessful()
                    mDatabase.endTransaction()
                    true
                }
            } catch (e: Exception) {
                // A parse or database exception ends the transaction uncommitted and records the
                // message, then falls through to return false.
                if (mDatabase.inTransaction()) {
                    mDatabase.endTransaction()
                }
                setMessage(e.message)
                e.printStackTrace()
            }
            false
        }
    }

    private fun parseData(jsonReader: JsonReader) {
        jsonReader.beginArray()
        var id: Int
        while (jsonReader.hasNext()) {
            jsonReader.beginObject()
            var deleted = false
            mStatement.clearBindings()
            // Reset per row, so a row without an id is deleted with id -1. clearBindings leaves
            // unset parameters as NULL.
            id = -1
            while (jsonReader.hasNext()) {
                val name = jsonReader.nextName()
                when (name) {
                    "id" -> {
                        id = jsonReader.nextInt()
                        mStatement.bindLong(1, id.toLong())
                    }
                    "branch_code" -> mStatement.bindString(2, jsonReader.nextString())
                    "scheduled_month" -> mStatement.bindString(3, jsonReader.nextString())
                    "sales_frequency_classification" -> mStatement
                            .bindString(4, jsonReader.nextString())
                    "deleted" -> deleted = jsonReader.nextInt() == 1
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()
            // Deleted rows are removed by id; other rows are upserted, replacing any row with the
            // same id.
            if (deleted) {
                mDatabase.delete("sales_frequency_classifications",
                        "id = ? ", arrayOf(id.toString()))
            } else {
                mStatement.executeInsert()
            }
            mStatement.clearBindings()
            sendProgressUpdateBroadcast(context, ++mDataCount, mTotalDataCount,
                    "Downloading Sales Frequency Classifications")
        }
        jsonReader.endArray()
    }

    init {
        // Runs after mDatabase is set, because property initializers and init blocks run in source
        // order.
        mStatement = mDatabase.compileStatement(
                "INSERT OR REPLACE INTO sales_frequency_classifications(id,branch_code,scheduled_month,sales_frequency_classification) VALUES(?,?,?,?)")
        val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(prefs.getString("username", null)))
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)))
        setParam("company_id", prefs.getString("company_id", null))
        // The last download time is a fixed constant rather than a stored value, so every run
        // sends the same one.
        setParam("last_download_date_time", "0000-00-00 00:00:00");
    }
}
