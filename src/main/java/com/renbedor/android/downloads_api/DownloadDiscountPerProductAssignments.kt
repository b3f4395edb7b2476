/*
 * Downloads per-product discount assignments from a paged JSON endpoint into the
 * discount_per_product_assignments table. The constructor sets the credentials and last sync time
 * as request parameters, compiles one insert statement and opens a transaction that spans every
 * page. onDownloadOrUploadComplete reads each response and hands the data array to parseData,
 * which inserts, replaces or deletes one row per element. The transaction is committed after the
 * final page arrives without an error flag and rolled back otherwise, and the statement is closed
 * on each of those ends.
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

class DownloadDiscountPerProductAssignments(private val context: Context) : SyncDownload() {

    private val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private val assignmentStatement: SQLiteStatement
    private val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

    /**
     * Compared with pageCount and then incremented to form the next page request; a current_page
     * key in the response overwrites it first.
     */
    private var currentPage = 1
    private var dataCount: Int = 0
    private var totalDataCount: Int = 0
    private var pageCount: Int = 0
    private var lastSyncDateTime : String? = null
    /**
     * Set after the first data row so that setSyncDate receives the server time once per instance.
     */
    private var updatedLastSyncDateTime = false

    init {

        // Falls back to a fixed placeholder date when no earlier sync time is stored; the same
        // value is sent as last_download_date_time.
        var syncDate : String? = getLastSyncTime(context)
        if (syncDate == null)
            syncDate = "0000-00-00 00:00:00"
        setSyncDate(syncDate)

        var plainText = AesHelper.decrypt(prefs.getString("username", ""))
        setParam("username", if (plainText == null) "" else plainText)

        plainText = AesHelper.decrypt(prefs.getString("password", ""))
        setParam("password", if (plainText == null) "" else plainText)

        setParam("company_id", prefs.getString("company_id", "") ?: "")
        setParam("last_download_date_time", syncDate)

        // Parameter positions 1 to 5 match the bind indexes used in parseData.
        assignmentStatement = database.compileStatement(
            "\n" +
                    "        INSERT OR REPLACE INTO discount_per_product_assignments(\n" +
                    "            id,\n" +
                    "            discount_code,\n" +
                    "            username,\n" +
                    "            user_group_code,\n" +
                    "            user_team_code\n" +
                    "        ) VALUES (?, ?, ?, ?, ?)\n" +
                    "    "
        )

        // Left open until onDownloadOrUploadComplete commits or rolls it back, so all pages are
        // kept together or not at all.
        database.beginTransaction()

    }


    override fun getUrl(): String = URL

    override fun getName(): String {
        return SyncDataType.DISCOUNTS_PER_PRODUCT_ASSIGNMENTS_DOWNLOAD.toString()
    }


    /**
     * Returns true only after the last page commits. It returns false for a null stream, an error
     * flag or an exception, and each of these rolls back every page written so far.
     */
    override fun onDownloadOrUploadComplete(response: InputStream?): Boolean {
        if (response != null) {
            try {
                val reader = JsonReader(InputStreamReader(response, "UTF-8"))
                reader.beginObject()
                var hasError = false
                while (reader.hasNext()) {
                    val name = reader.nextName()
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue()
                        continue
                    }

                    when (name) {
                        JSON_TOTAL_DATA_COUNT -> this.totalDataCount = reader.nextInt()

                        JSON_TOTAL_PAGE -> this.pageCount = reader.nextInt()

                        JSON_SERVER_DATE -> lastSyncDateTime = reader.nextString()

                        JSON_DATA -> parseData(reader)

                        JSON_HAS_ERROR -> hasError = reader.nextBoolean()

                        JSON_CURRENT_PAGE -> currentPage = reader.nextInt()

                        else -> reader.skipValue()
                    }
                }

                reader.endObject()
                reader.close()
                response.close()

                // For example, currentPage 2 with pageCount 2 fails the comparison, so the
                // transaction is committed. currentPage 1 would instead request page 2 and return
                // that request's result.
                if (!hasError) {
                    // more pages to fetch: continue inside the same transaction
                    if (currentPage++ < pageCount) {
                        return startDownloadOrUpload(URL + "?page=" + currentPage)
                    }
                } else {
                    database.endTransaction()
                    assignmentStatement.close()
                    return false
                }
                database.setTransactionSuccessful()
                database.endTransaction()
                assignmentStatement.close()
                return true

            } catch (e: Exception) {
                // An exception rolls back the transaction and closes the statement, and its
                // message is recorded through setMessage.
                if (database.inTransaction()) {
                    database.endTransaction()
                }
                assignmentStatement.close()
                setMessage(e.message)
                e.printStackTrace()
            }

        } else {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            assignmentStatement.close()
        }
        return false
    }

    /**
     * current_server_date must appear before data in the response for the first row to pass this
     * response's time to setSyncDate.
     */
    @Throws(IOException::class)
    private fun parseData(reader: JsonReader) {

        reader.beginArray()
        while (reader.hasNext()) {
            if(!updatedLastSyncDateTime) {
                setSyncDate(lastSyncDateTime)
                updatedLastSyncDateTime = true
            }

            reader.beginObject()
            // Without an id in the element, a deletion is issued for id -1.
            var id = -1
            var isDeleted = false
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    JSON_ID -> {
                        id = reader.nextInt()
                        assignmentStatement.bindLong(1, id.toLong())
                    }

                    JSON_DISCOUNT_CODE -> assignmentStatement.bindString(2, reader.nextString())

                    JSON_USERNAME -> assignmentStatement.bindString(3, reader.nextString())

                    JSON_USER_GROUP_CODE -> assignmentStatement.bindString(4, reader.nextString())

                    JSON_USER_TEAM_CODE -> assignmentStatement.bindString(5, reader.nextString())

                    // Unlike the discount download, deleted is read here as a JSON boolean, so a
                    // numeric value makes nextBoolean throw and the whole download roll back.
                    JSON_DELETED -> isDeleted = reader.nextBoolean()

                    else -> reader.skipValue()
                }

            }

            reader.endObject()

            if (isDeleted)
                database.delete(
                    "discount_per_product_assignments",
                    "id=?",
                    arrayOf(id.toString())
                )
            else
                assignmentStatement.executeInsert()
            // Clearing sets every parameter to NULL, so fields missing from the next element are
            // stored as NULL rather than repeated.
            assignmentStatement.clearBindings()
            // dataCount keeps counting across pages against the totalDataCount of the latest
            // response.
            sendProgressUpdateBroadcast(
                context, ++dataCount, totalDataCount,
                context.getString(R.string.sync_msg_downloading, "per product assignments")
            )
        }
        reader.endArray()
    }

    companion object {
        private const val URL = "https://api.vendor.example/api/DownloadDiscountPerProductAssignments/download"

        //keys of raw json string
        private const val JSON_TOTAL_DATA_COUNT = "total_data_count"
        private const val JSON_TOTAL_PAGE = "total_page"
        private const val JSON_CURRENT_PAGE = "current_page"
        private const val JSON_SERVER_DATE = "current_server_date"
        private const val JSON_DATA = "data"
        private const val JSON_HAS_ERROR = "has_error"
        private const val JSON_ID = "id"
        private const val JSON_USERNAME = "username"
        private const val JSON_USER_GROUP_CODE = "user_group_code"
        private const val JSON_USER_TEAM_CODE = "user_team_code"
        private const val JSON_DISCOUNT_CODE = "discount_code"
        private const val JSON_DELETED = "deleted"
    }
}
