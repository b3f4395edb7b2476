/*
 * Applies mixed product discount rows from the sync server to mixed_product_discounts page by
 * page, upserting or deleting each row by id. The constructor reads the stored credentials and
 * last sync time, sends that time as last_download_date_time, and compiles the one insert
 * statement reused for every row. Each page arrives in onDownloadOrUploadComplete, which opens a
 * transaction on page 1, streams the JSON, passes the data array to parseData, and then requests
 * the next page or commits. The counters, the current page and the server date are kept in fields
 * across pages.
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
import com.renbedor.android.util.SyncDownload
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class MixedProductDiscountsDownload(val context: Context) : SyncDownload() {
    private val database: SQLiteDatabase
    private lateinit var productCondition: SQLiteStatement

    private var dataCount: Int = 0
    private var totalDataCount: Int = 0
    private var pageCount: Int = 0
    private var currentPage = 1

    /**
     * Holds the server time from current_server_date. It becomes the sync date at the first row
     * only if the key was read before that row, either earlier on the same page or on an earlier
     * page.
     */
    private var mLastSyncDateTime: String? = null
    private var updatedLastSyncDateTime: Boolean = false

    override fun getName(): String {
        return SyncDataType.MIXED_PRODUCT_DISCOUNTS.toString()
    }

    override fun getUrl(): String {
        return "https://api.sync-service.example/api/DownloadMixedProductDiscounts/download"
    }

    init {
        database = RenbedorDatabase.getInstance(this.context).writableDatabase
        currentPage = 1

        updatedLastSyncDateTime = false

        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        // Serves as the starting sync date and the last_download_date_time parameter, and is
        // replaced only when a row arrives.
        val syncDate = getLastSyncTime(context)

        setSyncDate(syncDate)
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", "")))
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)))
        setParam("company_id", sharedPreferences.getString("company_id", ""))
        setParam("last_download_date_time", syncDate)

        productCondition = database.compileStatement("INSERT OR REPLACE INTO mixed_product_discounts(id,product_code,discount_code,mixed_discount_type,mixed_discount_value,conditional_operator,quantity,uom) VALUES(?,?,?,?,?,?,?,?)")
    }

    /**
     * Returns false on a null body, a has_error of true, or any exception, and ends the
     * transaction without success, so no row from any page is kept. Otherwise it returns true on
     * the last page, or the result of the next page's request.
     */
    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        if (inputStream == null) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            return false
        }

        // The transaction covers all pages. Nothing is deleted up front, so existing rows the
        // server does not mention are kept.
        if (currentPage == 1) {
            database.beginTransaction()
        }

        try {
            val `in` = InputStreamReader(inputStream, "UTF-8")
            val jsonReader = JsonReader(`in`)

            var attributeName: String

            jsonReader.beginObject()
            while (jsonReader.hasNext()) {
                attributeName = jsonReader.nextName()

                // A null value is skipped and the field keeps its earlier value; a null total_page
                // leaves pageCount at 0, so the first page commits.
                if (jsonReader.peek() === JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }

                when (attributeName) {
                    HAS_ERROR -> if (jsonReader.nextBoolean()) {
                        if (database.inTransaction()) {
                            database.endTransaction()
                        }

                        return false
                    }
                    TOTAL_PAGE -> pageCount = jsonReader.nextInt()
                    TOTAL_DATA_COUNT -> totalDataCount = jsonReader.nextInt()
                    CURRENT_SERVER_DATE -> mLastSyncDateTime = jsonReader.nextString()
                    DATA -> parseData(jsonReader)
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()

            jsonReader.close()
            inputStream.close()

            // Fetch the next page, or commit once the last page has been stored
            if (++currentPage <= pageCount) {
                // With pageCount 3, pages 1 and 2 raise currentPage to 2 and 3 and request those
                // pages; page 3 raises it to 4 and commits.
                return startDownloadOrUpload(getUrl() + "?page=" + currentPage)
            } else {
                database.setTransactionSuccessful()
                database.endTransaction()
            }

            return true
        } catch (e: Exception) {
            // An exception from any page rolls back every change from this download, and its text
            // is passed to setMessage.
            if (database.inTransaction()) {
                database.endTransaction()
            }

            setMessage(e.message)
            e.printStackTrace()
            return false
        }

    }

    /**
     * Streams the data array. Each object's keys are bound into positions 1 to 8 of
     * productCondition, with everything except id bound as text, and the row is then deleted by id
     * or upserted. Deleted rows also count toward the progress broadcast.
     */
    @Throws(IOException::class)
    private fun parseData(reader: JsonReader) {
        var isDeleted: Boolean
        var attributeName: String
        var id: Int

        reader.beginArray()
        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }

            reader.beginObject()

            // Cleared before and after each row, so a missing field becomes NULL instead of the
            // previous row's value.
            productCondition.clearBindings()

            isDeleted = false
            id = -1

            while (reader.hasNext()) {
                attributeName = reader.nextName()

                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (attributeName) {
                    "id" -> {
                        // The id is also kept for the delete path; an object without one deletes
                        // by id -1.
                        id = reader.nextInt()
                        productCondition.bindLong(1, id.toLong())
                    }
                    "product_code" -> productCondition.bindString(2, reader.nextString())
                    "discount_code" -> productCondition.bindString(3, reader.nextString())
                    "mixed_discount_type" -> productCondition.bindString(4, reader.nextString())
                    "mixed_discount_value" -> productCondition.bindString(5, reader.nextString())
                    "conditional_operator" -> productCondition.bindString(6, reader.nextString())
                    "quantity" -> productCondition.bindString(7, reader.nextString())
                    "uom" -> productCondition.bindString(8, reader.nextString())
                    "deleted" -> isDeleted = reader.nextInt() == 1
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
            // deleted is read as an integer, and only 1 marks the row for removal.
            if (isDeleted) {
                database.delete("mixed_product_discounts", "id =?", arrayOf(id.toString() + ""))
            } else {

                productCondition.execute()
            }

            productCondition.clearBindings()
            sendProgressUpdateBroadcast(context, ++dataCount, totalDataCount, "Downloading " + getName())
        }

        reader.endArray()
    }


    companion object {

        private val HAS_ERROR = "has_error"
        private val CURRENT_SERVER_DATE = "current_server_date"
        private val TOTAL_DATA_COUNT = "total_data_count"
        private val TOTAL_PAGE = "total_page"
        private val DELETED = "deleted"

        private val DATA = "data"

    }
}
