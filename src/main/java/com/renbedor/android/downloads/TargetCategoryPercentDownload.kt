/*
 * Downloads target percentages per product category page by page and merges them into the
 * target_per_category_percent table inside one transaction that spans every page. The constructor
 * opens that transaction; onDownloadOrUploadComplete parses a page, then either requests the next
 * page through startDownloadOrUpload or commits after the last one. parseData upserts or deletes
 * one row per array item and broadcasts progress. Every failure path ends the transaction without
 * marking it successful, discarding all pages received so far.
 */
package com.renbedor.android.downloads

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class TargetCategoryPercentDownload(val context:Context): SyncDownload()
{

    val prefs: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * Starts as the stored sync time and is overwritten by current_server_date from each page.
     */
    private var mLastDateTime: String = getLastSyncTime(context)
    private var currentPage = 0
    /**
     * Filled from total_page; it stays 0 if the response omits it, which makes the first page also
     * the last.
     */
    private var pageCount = 0
    private var totalDataCount = 0
    private var dataCount = 0
    /**
     * Makes setSyncDate with the server date run once, at the first item of the whole download
     * rather than once per page.
     */
    private var updatedLastSyncDateTime = false

    init {
        currentPage = 1
        setSyncDate(mLastDateTime);
        setParam("username",  AesHelper.decrypt(prefs.getString("username", "")))
        setParam("password",  AesHelper.decrypt(prefs.getString("password", null)))
        setParam("company_id", prefs.getString("company_id",""))
        setParam("last_download_date_time", mLastDateTime)
        // The transaction stays open across all page callbacks until the final page commits or a
        // failure ends it.
        database.beginTransaction()
    }

    override fun getUrl(): String {
        return "https://api.fieldsync.example/api/DownloadTargetPerCategoryPercent/download"
    }

    override fun getName(): String {
        return SyncDataType.TARGET_CATEGORY_PERCENT.toString()
    }

    /**
     * A null stream ends the transaction uncommitted, rolling back rows written from earlier
     * pages.
     */
    override fun onDownloadOrUploadComplete(ins: InputStream?): Boolean {
        if (ins == null) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            return false
        }
        try {
            val reader = JsonReader(InputStreamReader(ins, "UTF-8"))
            var hasError = false
            reader.beginObject()
            while (reader.hasNext()) {
                val name: String = reader.nextName()
                val token: JsonToken = reader.peek()
                // Null members are skipped so typed reads never meet a NULL token; the related
                // value keeps whatever it held before.
                if (token == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                if (name == "total_data_count") {
                    totalDataCount = reader.nextInt()
                } else if (name == "total_page") {
                    pageCount = reader.nextInt()
                } else if (name == "current_server_date") {
                    mLastDateTime = reader.nextString()
                } else if (name == "has_error") {
                    // has_error true ends the transaction uncommitted, so every row already
                    // written in it is rolled back, and false is returned at once.
                    hasError = reader.nextBoolean()
                    if (hasError) {
                        if (database.inTransaction()) {
                            database.endTransaction()
                        }
                        return false
                    }
                } else if (name == "downloaded_data") {
                    parseData(reader)
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()
            reader.close()
            ins.close()
            // Post-increment compares the page just parsed with the total, then advances. With
            // total_page 3: after page 1, 1<3 requests page 2; after page 2, 2<3 requests page 3;
            // after page 3, 3<3 is false and the transaction commits. The result of the next
            // request becomes this call's result.
            return if (currentPage++ < pageCount) {
                val url = getUrl() + "?page=" + currentPage
                startDownloadOrUpload(url)
            } else {
                database.setTransactionSuccessful()
                database.endTransaction()
                true
            }
        } catch (e: Exception) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            // The exception message is stored for the caller after the transaction has been ended
            // uncommitted.
            setMessage(e.message)
            e.printStackTrace()
            return false
        }
    }


    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            // mLastDateTime holds whatever current_server_date was read before this array; if the
            // server date comes after downloaded_data in the response, the stored sync time is set
            // again instead of the new one.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastDateTime)
                updatedLastSyncDateTime = true
            }
            val cv = ContentValues()
            var deleted = false
            reader.beginObject()
            while (reader.hasNext()) {
                val name: String = reader.nextName()
                val token = reader.peek()
                if (token == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (name) {
                    "id" -> cv.put("online_id", reader.nextInt())
                    "product_category" -> cv.put("product_category", reader.nextString())
                    "percent" -> cv.put("percent", reader.nextDouble())
                    "deleted" -> deleted = reader.nextBoolean()
                    else -> reader.skipValue()
                }
            }
            // A deleted item is removed by online_id and not inserted; otherwise replace inserts
            // the row, replacing any row it conflicts with on a uniqueness constraint.
            if (deleted) {
                database.delete("target_per_category_percent",
                    "online_id = ? ",
                    arrayOf(cv.getAsString("online_id"))
                )
            } else {
                database.replace("target_per_category_percent", null, cv)
            }
            // dataCount is post-incremented, so the first item reports 0 of totalDataCount.
            sendProgressUpdateBroadcast(context, dataCount++, totalDataCount,"Download Target Category Percent")
            reader.endObject()
        }
        reader.endArray()
    }
}
