/*
 * Downloads the multiple account pricing user group assignments page by page and rebuilds the
 * local table from them. Each call of onDownloadOrUploadComplete parses one JSON page. Page 1
 * opens a transaction and empties the table, and parseData writes each record through one reused
 * prepared statement. The method then asks for the next page or commits. Every page runs inside
 * that one transaction, so a failure on any page rolls back the whole table, including the page-1
 * delete.
 */
package com.renbedor.android.downloads_api

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.R
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class MultipleAccountPricingUserGroupAssignmentDownload(private val context: Context) :
    SyncDownload() {
    private val prefs: SharedPreferences
    private val database: SQLiteDatabase
    private val userGroupAssignment: SQLiteStatement

    /**
     * 1-based number of the page being handled; it is compared with pageCount and then incremented
     * after each page without error.
     */
    private var currentPage: Int = 1
    private var pageCount: Int = 0

    private var totalDataCount: Int = 0
    /**
     * Counts records across all pages, deleted ones included, and is reported against
     * totalDataCount in each progress broadcast.
     */
    private var dataCount: Int = 0

    private var lastSyncDateTime: String? = null
    /**
     * Makes setSyncDate run once per instance, at the first record of the first non-empty data
     * array.
     */
    private var updatedLastSyncDateTime: Boolean = false

    override fun getUrl(): String {
        return "https://api.sync-host.example/api/DownloadMultipleAccountPricingUserGroupAssignment/download"
    }

    override fun getName(): String {
        return SyncDataType.MULTIPLE_ACCOUNT_PRICING_USER_GROUP_ASSIGNMENT.toString()
    }

    init {
        prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        database = RenbedorDatabase.getInstance(context).writableDatabase
        val lastSyncTime = getLastSyncTime(context)
        setSyncDate(lastSyncTime)
        setParam("username", AesHelper.decrypt(prefs.getString("username", "")))
        setParam("password", AesHelper.decrypt(prefs.getString("password", "")))
        setParam("company_id", prefs.getString("company_id", ""))
        // A fixed value is sent here, not the stored last sync time, because page 1 deletes every
        // row and the table is rebuilt from the full download.
        setParam("last_download_date_time", "0000-00-00 00:00:00")

        val insert = (
                "\n        INSERT OR REPLACE INTO multiple_account_pricing_user_group_assignments (\n" +
                        "            id,\n" +
                        "            pricing_scheme_code,\n" +
                        "            user_group_code\n" +
                        "        ) VALUES (?, ?, ?)\n    "
                )

        // Compiled once and reused for every record; each path that ends the download closes it.
        userGroupAssignment =
            database.compileStatement(insert)
    }

    override fun onDownloadOrUploadComplete(input: InputStream?): Boolean {
        // Ending the transaction without setTransactionSuccessful rolls back anything written by
        // earlier pages.
        if (input == null) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            userGroupAssignment.close()
            return false
        }
        if (currentPage == 1) {
            database.beginTransaction()

            // Full download: the table is rebuilt from all pages
            database.delete("multiple_account_pricing_user_group_assignments", null, null)
        }

        try {
            val reader = JsonReader(InputStreamReader(input, "UTF-8"))
            reader.beginObject()
            var hasError = false
            var message = ""
            while (reader.hasNext()) {
                val key = reader.nextName()
                // A null value is skipped, so the matching field keeps its default or earlier
                // value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (key) {
                    TOTAL_DATA_COUNT -> totalDataCount = reader.nextInt()
                    TOTAL_PAGE -> pageCount = reader.nextInt()
                    CURRENT_SERVER_DATE -> lastSyncDateTime = reader.nextString()
                    "data" -> parseData(reader)
                    HAS_ERROR -> hasError = reader.nextBoolean()
                    JSON_MESSAGE -> message = reader.nextString()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            reader.close()
            input.close()

            // Rolls back every page so far, and the page-1 delete with them, which leaves the old
            // table contents in place.
            if (hasError) {
                setMessage(message)
                database.endTransaction()
                userGroupAssignment.close()
                return false
            } else {
                // Post-increment compares the old page number: with pageCount 3, page 1 asks for
                // ?page=2 and page 2 asks for ?page=3, and at page 3 the test 3 < 3 fails and the
                // work commits. A missing total_page leaves pageCount at 0, so the first page
                // commits.
                return if (currentPage++ < pageCount) {
                    startDownloadOrUpload("$url?page=$currentPage")
                } else {
                    database.setTransactionSuccessful()
                    database.endTransaction()
                    userGroupAssignment.close()
                    true
                }
            }

        } catch (e: Exception) {
            // The transaction may not be open here, for example if beginTransaction itself threw,
            // so inTransaction is checked before ending it.
            if (database.inTransaction()) {
                database.endTransaction()
            }
            setMessage(e.message)
            e.printStackTrace()
            userGroupAssignment.close()
            return false
        }
    }

    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(lastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()

            // Stays -1 if the record has no usable "id".
            var id = -1
            var isDeleted = false

            while (reader.hasNext()) {
                val key = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (key) {
                    "deleted" -> isDeleted = reader.nextInt() == 1

                    "pricing_scheme_code" -> userGroupAssignment.bindString(
                        2,
                        reader.nextString()
                    )

                    "id" -> {
                        id = reader.nextInt()
                        userGroupAssignment.bindLong(1, id.toLong())
                    }

                    "user_group_code" -> userGroupAssignment.bindString(3, reader.nextString())
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            // A deleted record removes its row by id; any strings bound for it are discarded by
            // clearBindings below.
            if (isDeleted) {
                database.delete(
                    "multiple_account_pricing_user_group_assignments", "id =?", arrayOf(
                        id.toString()
                    )
                )
            } else {
                userGroupAssignment.execute()
            }
            // Clearing the bindings stops values from this record carrying over into a later
            // record that leaves out a field; unbound parameters are written as NULL.
            userGroupAssignment.clearBindings()

            dataCount += 1

            sendProgressUpdateBroadcast(
                context,
                dataCount,
                totalDataCount,
                String.format(
                    context.getString(R.string.main_sync_msg_download),
                    name
                )
            )
        }
        reader.endArray()
    }

    companion object {
        private const val HAS_ERROR = "has_error"
        private const val JSON_MESSAGE = "message"
        private const val TOTAL_DATA_COUNT = "total_data_count"
        private const val TOTAL_PAGE = "total_page"
        private const val CURRENT_SERVER_DATE = "current_server_date"
    }
}
