/*
 * Downloads new-product records one page at a time and mirrors them into the new_products table.
 * The constructor loads the saved username, password and company id, plus the last sync time, as
 * request parameters, and compiles one reusable insert-or-replace statement. Each response goes to
 * onDownloadOrUploadComplete, which streams the JSON, passes the data array to parseData, then
 * either requests the next page or commits. Page 1 opens a single transaction that spans every
 * page, so rows are committed only after the last page parses without error. Any failure ends the
 * transaction unmarked, which rolls back all pages.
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
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class NewProductsDownload(context: Context) : SyncDownload() {
    /**
     * Total record count reported by the server; used only as the denominator of progress
     * broadcasts.
     */
    private var totalDataCount: Int = 0
    private var lastSyncDateTime: String? = null
    /**
     * Running count of records handled across all pages, so progress keeps climbing from page to
     * page.
     */
    private var dataCount: Int = 0

    private var pageCount: Int = 0
    /**
     * Page 1 is the only page that opens the transaction; later pages join it.
     */
    private var currentPage = 1
    /**
     * Ensures the sync date is replaced by the server date only once, when the first record
     * arrives.
     */
    private var updatedLastSyncDateTime = false

    private lateinit var database: SQLiteDatabase
    private lateinit var newProductStatement: SQLiteStatement
    private lateinit var context: Context

    companion object {
        const val TOTAL_DATA = "total_data_count"
        const val JSON_MESSAGE = "message"
        const val DATA = "data"
        const val DELETED = "deleted"
        const val HAS_ERROR = "has_error"
        const val TOTAL_PAGE = "total_page"
        const val CURRENT_SERVER_DATE = "current_server_date"
    }

    init {
        val sp = context.getSharedPreferences("renbedor",Context.MODE_PRIVATE)
        database = RenbedorDatabase.getInstance(context).writableDatabase
        this.context = context
        val lastDownloadDate = getLastSyncTime(context)
        // The previous sync time is kept until parseData sees at least one record, so an empty
        // download does not advance it.
        setSyncDate(lastDownloadDate)

        setParam("username", AesHelper.decrypt(sp.getString("username","")))
        setParam("password", AesHelper.decrypt(sp.getString("password","")))
        setParam("company_id", sp.getString("company_id",""))
        setParam("last_download_date_time", lastDownloadDate)
        // Column order matches the bind indexes 1 to 5 used in parseData.
        newProductStatement = database.compileStatement("""
        INSERT OR REPLACE INTO new_products (
            id,
            product_id,
            product_name,
            product_code,
            date_tagged
        ) VALUES (?, ?, ?, ?, ?)
    """)
    }
    /*fetching the url*/
    override fun getUrl(): String = "https://api.sync-service.example/api/DownloadNewProducts/download"

    ///getting the name
    override fun getName(): String {
        return SyncDataType.NEW_PRODUCTS_DOWNLOAD.toString()
    }
    /*overriding the onDownloadOrUploadComplete*/
    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        // A missing stream means the request produced no body; ending an open transaction without
        // success discards rows from earlier pages.
        if (inputStream == null) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            return false
        }

        var result = true

        if (currentPage == 1) {
            database.beginTransaction()
        }

        try {
            val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            reader.beginObject()
            var hasErros = false
            var message = ""
            while (reader.hasNext()) {
                val name = reader.nextName()
                // Null values are skipped so the typed next calls are never handed a null token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    TOTAL_DATA -> totalDataCount = reader.nextInt()
                    TOTAL_PAGE -> pageCount = reader.nextInt()
                    CURRENT_SERVER_DATE -> lastSyncDateTime = reader.nextString()
                    // parseData reads lastSyncDateTime, so the server date is used only when it
                    // appears before data in the response.
                    DATA -> parseData(reader)
                    HAS_ERROR -> hasErros = reader.nextBoolean()
                    JSON_MESSAGE -> message = reader.nextString()
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
            reader.close()
            inputStream.close()

            // A server-reported error stores its message and ends the transaction unmarked,
            // rolling back every page of this run.
            if(hasErros){
                setMessage(message)
                result = false
                database.endTransaction()

            }else {
                // Compares the old page number, then advances it. With pageCount 3, page 1
                // requests page 2, page 2 requests page 3, and page 3 commits. The next page is
                // requested from inside this call, and its outcome becomes this call's result.
                if (currentPage++ < pageCount) {
                    result = startDownloadOrUpload(url + "?page=" + currentPage)
                } else {
                    database.setTransactionSuccessful()
                    database.endTransaction()
                }
            }


        } catch (e: Exception) {
            // A parse or SQL failure rolls back the shared transaction in the same way.
            if (database.inTransaction()) {
                database.endTransaction()
            }
            result = false
            setMessage(e.message)
            e.printStackTrace()
        }

        return result
    }

    @Throws(IOException::class)
    private fun parseData(reader: JsonReader) {
        reader.beginArray()

        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                updatedLastSyncDateTime = true
                setSyncDate(lastSyncDateTime)
            }

            reader.beginObject()
            var deleted = false
            // Stays -1 if the record has no id, and the delete branch then uses -1.
            var id = -1
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (name) {
                    DELETED -> deleted = reader.nextBoolean()
                    "id" -> {
                        id = reader.nextInt()
                        newProductStatement.bindLong(1, id.toLong())
                    }
                    "product_id" -> newProductStatement.bindString(2, reader.nextString())
                    "product_name" -> newProductStatement.bindString(3, reader.nextString())
                    "product_code" -> newProductStatement.bindString(4, reader.nextString())
                    "date_tagged" -> newProductStatement.bindString(5, reader.nextString())
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            // A deleted record is removed by id instead of upserted; the values bound to the
            // statement are then left unused.
            if (deleted) {
                database.delete("new_products", "id = ?", arrayOf(id.toString()))
            } else {
                newProductStatement.execute()
            }
            // Clearing bindings means a field missing from the next record binds NULL instead of
            // this record's value.
            newProductStatement.clearBindings()
            sendProgressUpdateBroadcast(
                context,
                ++dataCount,
                totalDataCount,
                String.format(context.getString(R.string.main_sync_msg_download), getName()),
            )
        }

        reader.endArray()
    }

}
