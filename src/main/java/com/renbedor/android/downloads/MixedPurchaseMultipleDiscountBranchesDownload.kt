/*
 * Downloads the branch assignments of mixed-purchase multiple discounts from a paged JSON endpoint
 * and mirrors them into the mixed_purchase_multiple_discount_branches table. The constructor turns
 * stored credentials and the last sync time into request parameters. Each page's response body
 * goes to onDownloadOrUploadComplete, which reads the page metadata, lets parseData upsert or
 * delete rows, and then either requests the next page or commits. The transaction, the page cursor
 * and the row counters are instance fields that carry over from page to page, so one instance
 * serves one complete download.
 */
package com.renbedor.android.downloads

import android.content.Context
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class MixedPurchaseMultipleDiscountBranchesDownload(val context: Context) : SyncDownload() {

    private val database = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * Rows handled so far across all pages; together with totalDataCount from the server, it feeds
     * the progress broadcast.
     */
    private var dataCount = 0
    private var totalDataCount = 0
    private var pageCount = 0
    /**
     * A 1-based page cursor. Page 1 is the page that opens the transaction, and the cursor is
     * advanced after each parsed page to build the next page's URL.
     */
    private var currentPage = 1
    /**
     * Makes sure parseData replaces the sync date with the server date only once per instance, on
     * the first row received.
     */
    private var updatedLastSyncDateTime = false
    private var lastSyncDateTime: String? = null

    /**
     * Compiled once and reused for every row. INSERT OR REPLACE lets a row sent again with the
     * same id overwrite the stored one.
     */
    private var mixedPurchaseMultipleDiscountBranches: SQLiteStatement =
        database.compileStatement("INSERT OR REPLACE INTO mixed_purchase_multiple_discount_branches(id,mixed_purchase_multiple_discount_code,branch_code) VALUES(?,?,?)")

    init {

        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val lastDownloadDateTime = getLastSyncTime(context)

        // The stored last sync time is used as the sync date at first; it changes to the server
        // date only if at least one row arrives.
        setSyncDate(lastDownloadDateTime)

        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", "")))
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)))
        setParam("company_id", sharedPreferences.getString("company_id", ""))
        setParam("last_download_date_time", lastDownloadDateTime)

    }

    override fun getUrl(): String {
        return "https://api.fieldsync.example/api/DownloadMixedPurchaseMultipleDiscountBranches/download"
    }

    override fun getName(): String {
        return SyncDataType.MIXED_PURCHASE_MULTIPLE_DISCOUNT_BRANCHES.toString()
    }


    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {

        var jsonReader: JsonReader?
        var isSuccess = true

        // With no body there is nothing to parse. A transaction left open by earlier pages is
        // ended without setTransactionSuccessful, which discards their rows.
        if (inputStream == null) {
            if (database.inTransaction())
                database.endTransaction()
            return false
        }

        // One transaction covers all pages; it is committed after the last page.
        if (currentPage == 1)
            database.beginTransaction()

        try {

            jsonReader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            jsonReader.beginObject()

            while (jsonReader.hasNext()) {

                val jsonName = jsonReader.nextName()

                // A JSON null is skipped for any key. So a null total_page leaves pageCount at 0,
                // and this page is then treated as the last one.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue()
                } else
                    when (jsonName) {
                        TOTAL_DATA_COUNT -> totalDataCount = jsonReader.nextInt()
                        TOTAL_PAGE -> pageCount = jsonReader.nextInt()
                        // Only stored here and applied by parseData, so it takes effect only when
                        // current_server_date comes before data in the response object.
                        CURRENT_SERVER_DATE -> lastSyncDateTime = jsonReader.nextString()
                        DATA -> parseData(jsonReader)
                        // break leaves the whole key loop. isSuccess stays false, the remaining
                        // keys are not read, and the transaction is rolled back below.
                        HAS_ERROR -> if (jsonReader.nextBoolean()) {
                            isSuccess = false
                            break
                        }
                        else -> jsonReader.skipValue()
                    }
            }

            if (isSuccess) {
                jsonReader.endObject()

                jsonReader.close()
                inputStream.close()

                // Example: with total_page 3, finishing page 1 sets currentPage to 2 and requests
                // getUrl() + "?page=2". Finishing page 3 sets it to 4, which is above 3, so the
                // transaction is marked successful.
                currentPage += 1

                if (currentPage <= pageCount) {
                    val nextUrl = getUrl() + "?page=" + currentPage
                    // Returning here skips the endTransaction below, so the transaction stays open
                    // for the next page. That page does not begin a new one because currentPage is
                    // no longer 1.
                    isSuccess = startDownloadOrUpload(nextUrl)
                    return isSuccess
                }
                database.setTransactionSuccessful()
            }

        } catch (e: Exception) {
            // Any parse or SQL error marks the download as failed and keeps the message. Control
            // then falls through to roll back the rows of every page.
            isSuccess = false
            setMessage(e.message)
            e.printStackTrace()
        }

        if (database.inTransaction())
            database.endTransaction()
        return isSuccess
    }

    private fun parseData(jsonReader: JsonReader) {
        jsonReader.beginArray()
        while (jsonReader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(lastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            // If the object has no id, a delete targets id -1.
            var id: Int = -1
            var isDeleted = false
            jsonReader.beginObject()

            // Null or absent fields are skipped without binding, so clearing first leaves them
            // NULL instead of reusing the previous row's value.
            mixedPurchaseMultipleDiscountBranches.clearBindings()

            while (jsonReader.hasNext()) {
                val jsonName = jsonReader.nextName()
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue()
                } else
                    when (jsonName) {

                        ID -> {
                            id = jsonReader.nextInt()
                            mixedPurchaseMultipleDiscountBranches.bindLong(1, id.toLong())

                        }

                        DELETED -> isDeleted = jsonReader.nextInt() == 1

                        CODE -> mixedPurchaseMultipleDiscountBranches.bindString(
                            2,
                            jsonReader.nextString()
                        )
                        BRANCH_CODE -> mixedPurchaseMultipleDiscountBranches.bindString(
                            3,
                            jsonReader.nextString()
                        )


                        else -> jsonReader.skipValue()
                    }
            }

            jsonReader.endObject()

            // The deleted flag is checked only after the whole object has been read, so its
            // position among the keys does not matter.
            if (isDeleted) {
                database.delete(
                    "mixed_purchase_multiple_discount_branches",
                    "id =?",
                    arrayOf(id.toString())
                )
            } else
                mixedPurchaseMultipleDiscountBranches.execute()

            mixedPurchaseMultipleDiscountBranches.clearBindings()

            dataCount++
            sendProgressUpdateBroadcast(context, dataCount, totalDataCount, "Downloading " + name)
        }

        jsonReader.endArray()
    }

    companion object {

        private const val TOTAL_DATA_COUNT = "total_data_count"
        private const val ID = "id"
        private const val CODE = "mixed_purchase_multiple_discount_code"
        private const val BRANCH_CODE = "branch_code"
        private const val DELETED = "deleted"

        private const val TOTAL_PAGE = "total_page"
        private const val CURRENT_SERVER_DATE = "current_server_date"
        private const val DATA = "data"
        private const val HAS_ERROR = "has_error"
    }
}
