/*
 * Downloads carried-product records per account group from a paged sync endpoint and mirrors them
 * into the carried_products_per_account_group table. The constructor sets the request parameters
 * and compiles one insert-or-replace statement. Each response page is streamed through
 * onDownloadOrUploadComplete, which reads the page totals and the server date, then hands the data
 * array to parseData, which passes each nested record to parseProductsCarried. All pages share one
 * database transaction, opened on page 1 and committed only after the last page, so an error or
 * exception on any page rolls back everything written.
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

class CarriedProductsPerAccountGroupDownload(private val context: Context) : SyncDownload() {
    private val database: SQLiteDatabase
    private val carriedProductsStatement: SQLiteStatement
    /**
     * Counts records written or deleted so far and is kept across pages, so the progress broadcast
     * keeps counting up instead of restarting each page.
     */
    private var dataCount: Int = 0
    private var totalDataCount: Int = 0
    /**
     * Guards the one-time switch of the sync date to the server date, made when the first record
     * is read.
     */
    private var updatedLastSyncDateTime: Boolean = false
    private var lastSyncDateTime: String? = null
    private var pageCount: Int = 0
    /**
     * Page being processed, starting at 1; page 1 opens the transaction and each completed page
     * advances it.
     */
    private var currentPage = 1

    init {
        val sharedPref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        database = RenbedorDatabase.getInstance(context).writableDatabase
        // The stored sync time is sent as last_download_date_time and also set as the sync date up
        // front, so it stays in place if the response carries no records.
        val lastSyncTime = getLastSyncTime(context)
        setSyncDate(lastSyncTime)
        setParam("username", AesHelper.decrypt(sharedPref.getString("username", "")))
        setParam("password", AesHelper.decrypt(sharedPref.getString("password", "")))
        setParam("company_id", sharedPref.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncTime)
        // Compiled once and reused for every record; parameters are bound by position, 1 online_id
        // through 6 validity_end, and INSERT OR REPLACE replaces a conflicting row.
        carriedProductsStatement = database.compileStatement("INSERT OR REPLACE INTO carried_products_per_account_group" +
                "(online_id,product_code,account_group_code,location_group_code,validity_start,validity_end) VALUES(?,?,?,?,?,?)")
    }

    override fun getUrl(): String {
        return "https://api.sync-service.example/api/DownloadCarriedProductsByAccountGroup/download"
    }

    override fun getName(): String {
        return SyncDataType.CARRIED_PRODUCTS_PER_ACCOUNT_GROUP.toString()
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        if (inputStream != null) {
            // Only the first page opens the transaction; later pages write into the one still
            // open.
            if (currentPage == 1) {
                database.beginTransaction()
            }
            try {
                var isSuccess = true

                val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
                reader.beginObject()

                var hasError = false
                var message = ""

                while (reader.hasNext()) {
                    val name = reader.nextName()
                    // Null values are skipped so a typed read such as nextInt is never called on a
                    // null token.
                    if (reader.peek() === JsonToken.NULL) {
                        reader.skipValue()
                        continue
                    }

                    when (name) {
                        total_data_count -> this.totalDataCount = reader.nextInt()

                        total_page -> this.pageCount = reader.nextInt()

                        current_server_date -> this.lastSyncDateTime = reader.nextString()

                        // parseData uses whatever server date has been read so far, so
                        // current_server_date must come before data in the response for it to be
                        // stored.
                        data -> parseData(reader)

                        has_error -> hasError = reader.nextBoolean()

                        json_message -> message = reader.nextString()

                        else -> reader.skipValue()
                    }
                }
                reader.endObject()

                reader.close()
                inputStream.close()

                // A reported error ends the transaction without marking it successful, discarding
                // this page's writes and those of earlier pages.
                if (hasError) {
                    isSuccess = false
                    setMessage(message)
                    database.endTransaction()
                } else {
                    // Fetch the remaining pages; the transaction is committed after the last one
                    if (currentPage++ < pageCount) {
                        // With pageCount 3, page 1 compares 1 < 3 and requests ?page=2, page 2
                        // requests ?page=3, and page 3 compares 3 < 3 and commits; a missing
                        // total_page leaves pageCount 0, so the first page commits at once.
                        if (!startDownloadOrUpload(getUrl() + "?page=" + currentPage)) {
                            isSuccess = false
                        }
                    } else {
                        database.setTransactionSuccessful()
                        database.endTransaction()
                    }
                }

                return isSuccess
            } catch (e: Exception) {
                // Any parse or database failure rolls back the open transaction, keeps the
                // exception text as the message and falls through to return false.
                if (database.inTransaction()) {
                    database.endTransaction()
                }

                setMessage(e.message)
                e.printStackTrace()
            }
        } else {
            // Without a stream, any transaction left open by earlier pages is ended uncommitted.
            if (database.inTransaction()) {
                database.endTransaction()
            }
        }

        return false
    }

    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            // Checked per array element, so the sync date moves to the server date only once a
            // record actually arrives.
            if (!updatedLastSyncDateTime) {
                setSyncDate(lastSyncDateTime)
                updatedLastSyncDateTime = true
            }

            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                // Each array element is an object whose record sits under the carried_products
                // key; every other key is skipped.
                if (carried_products == name) {
                    parseProductsCarried(reader)
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()
        }
        reader.endArray()
    }

    private fun parseProductsCarried(reader: JsonReader) {
        // Stays -1 if the record has no id, and a delete then matches online_id -1.
        var id = -1
        var delete = false
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            if (reader.peek() === JsonToken.NULL) {
                reader.skipValue()
                continue
            }
            when (name) {
                json_id -> {
                    id = reader.nextInt()
                    carriedProductsStatement.bindLong(1, id.toLong())
                }

                "product_code" -> carriedProductsStatement.bindString(2, reader.nextString())

                "account_group_code" -> carriedProductsStatement.bindString(3, reader.nextString())

                "location_group_code" -> carriedProductsStatement.bindString(4, reader.nextString())

                "validity_start" -> carriedProductsStatement.bindString(5, reader.nextString())

                "validity_end" -> carriedProductsStatement.bindString(6, reader.nextString())

                // Only the value 1 marks a deletion; any other number keeps the record.
                deleted -> delete = 1 == reader.nextInt()

                else -> reader.skipValue()
            }
        }
        reader.endObject()

        if (delete) {
            database.delete("carried_products_per_account_group", "online_id =?", arrayOf(id.toString()))
        } else {
            carriedProductsStatement.execute()
        }
        // Resets all six parameters to null so a field missing from the next record is not carried
        // over from this one.
        carriedProductsStatement.clearBindings()
        // Deletes and writes are counted alike against the server's total_data_count.
        sendProgressUpdateBroadcast(context, ++dataCount, totalDataCount, "Downloading " + getName())
    }

    companion object {
        /**
         * JSON keys of the response; carried_products names the nested object inside each data
         * element.
         */
        private const val carried_products = "AppProductsCarriedPerAccountGroup"
        private const val current_server_date = "current_server_date"
        private const val data = "data"
        private const val deleted = "deleted"
        private const val has_error = "has_error"
        private const val json_id = "id"
        private const val json_message = "message"
        private const val total_data_count = "total_data_count"
        private const val total_page = "total_page"
    }
}
