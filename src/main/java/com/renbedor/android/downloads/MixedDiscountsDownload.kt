/*
 * Applies mixed discounts and their account assignments from the sync server to mixed_discounts
 * and mixed_discount_account_assignments, page by page. The constructor reads the stored
 * credentials and the last sync time, sends that time as last_download_date_time, and compiles one
 * statement for each table. Each page arrives in onDownloadOrUploadComplete, which opens a
 * transaction on page 1, streams the JSON, and passes the data array to parseData before
 * requesting the next page or committing. parseData handles each discount and calls
 * accountAssignment for a nested assignment object. No table is emptied first; rows are upserted
 * or deleted by id.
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

class MixedDiscountsDownload(val context: Context) : SyncDownload() {

    private val database: SQLiteDatabase
    private var dataCount: Int = 0
    private var totalDataCount: Int = 0
    private var pageCount: Int = 0
    /**
     * A 1-based page number; page 1 opens the transaction that covers every page of this download.
     */
    private var currentPage = 1
    private var mLastSyncDateTime: String? = null
    /**
     * Set at the first row, so the server time replaces the sync date once per download and only
     * if some row arrives.
     */
    private var updatedLastSyncDateTime: Boolean = false
    /**
     * Compiled once in init and reused for every row, with the bindings cleared around each use.
     */
    private lateinit var mixedDiscount: SQLiteStatement
    private lateinit var accountAssignment: SQLiteStatement

    override fun getName(): String {
        return SyncDataType.MIXED_DISCOUNTS.toString()
    }

    override fun getUrl(): String {
        return "https://api.sync-service.example/api/DownloadMixedDiscounts/download"
    }

    init {
        database = RenbedorDatabase.getInstance(this.context).writableDatabase
        currentPage = 1

        updatedLastSyncDateTime = false

        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        // This time is both the starting sync date and the last_download_date_time parameter, and
        // it stays the sync date if no row arrives.
        val syncDate = getLastSyncTime(context)

        setSyncDate(syncDate)
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", "")))
        // Unlike the username, a missing password is passed to decrypt as null.
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)))
        setParam("company_id", sharedPreferences.getString("company_id", ""))
        setParam("last_download_date_time", syncDate)

        mixedDiscount = database.compileStatement("INSERT OR REPLACE INTO mixed_discounts(id,code,name,applied_to_potential) VALUES(?,?,?,?)")
        accountAssignment = database.compileStatement("INSERT OR REPLACE INTO mixed_discount_account_assignments(id,account_code,mixed_discount_code) VALUES(?,?,?)")
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        if (inputStream == null) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            return false
        }

        // The transaction only groups the pages, so a failure on any page discards every change
        // from this download.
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

                if (jsonReader.peek() === JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }

                when (attributeName) {
                    // A has_error of true ends the transaction without success, which rolls back
                    // the earlier pages.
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
                // currentPage is raised before the test. With pageCount 2, page 1 raises it to 2
                // and requests page 2, and page 2 raises it to 3 and commits. If pageCount is
                // still 0, the first page commits at once.
                return startDownloadOrUpload(getUrl() + "?page=" + currentPage)
            } else {
                database.setTransactionSuccessful()
                database.endTransaction()
            }

            return true
        } catch (e: Exception) {
            // An exception from any page rolls back the whole download, and its text is passed to
            // setMessage.
            if (database.inTransaction()) {
                database.endTransaction()
            }

            setMessage(e.message)
            e.printStackTrace()
            return false
        }

    }

    /**
     * Reads the array of discounts. Each object binds id, code, name and applied_to_potential into
     * mixedDiscount. When the object ends, the discount is deleted, left out, or upserted, and a
     * progress broadcast is sent.
     */
    @Throws(IOException::class)
    private fun parseData(reader: JsonReader) {
        var attributeName: String
        var id: Int
        var isDeleted: Boolean
        var isAppliedToPotential: Boolean

        reader.beginArray()
        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }

            reader.beginObject()

            // Cleared before reading, so fields missing from this object become NULL instead of
            // the previous discount's values.
            mixedDiscount.clearBindings()

            isAppliedToPotential = false
            isDeleted = false
            id = -1

            while (reader.hasNext()) {
                attributeName = reader.nextName()

                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                // Keys are handled in the order they arrive. accountAssignment gets isDeleted as
                // read so far, so it does not see a deleted key that comes after the assignment
                // object.
                when (attributeName) {
                    "id" -> {
                        id = reader.nextInt()
                        mixedDiscount.bindLong(1, id.toLong())
                    }
                    "code" -> mixedDiscount.bindString(2, reader.nextString())
                    "name" -> mixedDiscount.bindString(3, reader.nextString())
                    "applied_to_potential" -> {
                        // Only the integer 1 counts as true; any other number is false.
                        isAppliedToPotential = reader.nextInt() == 1
                        mixedDiscount.bindLong(4, if (isAppliedToPotential) 1 else 0)
                    }
                    "deleted" -> isDeleted = reader.nextInt() == 1
                    "AppMixedDiscountAccountAssignments" -> accountAssignment(reader, isDeleted)
                    else -> reader.skipValue()
                }
            }

            reader.endObject()

            // Discounts applied to potential accounts are not stored
            if (isDeleted || isAppliedToPotential) {
                // A discount applied to potential accounts is neither written nor deleted, so a
                // row already stored with that id stays as it is.
                if (isDeleted) {
                    // The delete uses the server id; an object without an id deletes by -1.
                    database.delete("mixed_discounts", "id =?", arrayOf(id.toString() + ""))
                }
            } else {
                mixedDiscount.execute()
            }

            mixedDiscount.clearBindings()
            sendProgressUpdateBroadcast(context, ++dataCount, totalDataCount, "Downloading " + getName())
        }
        reader.endArray()
    }

    /**
     * Reads one assignment object into accountAssignment. Once the object ends, it upserts the
     * assignment unless the assignment or its discount is marked deleted; in that case it deletes
     * the row with that id, using -1 if no id was read.
     */
    @Throws(IOException::class)
    private fun accountAssignment(reader: JsonReader, mixedDiscountDeleted: Boolean) {
        var attributeName: String
        var assignmentId: Int
        var isDeletedAssignment: Boolean

        assignmentId = -1
        isDeletedAssignment = false

        reader.beginObject()
        // Cleared first, so a field missing here is stored as NULL and not taken from the previous
        // assignment.
        accountAssignment.clearBindings()

        while (reader.hasNext()) {
            attributeName = reader.nextName()
            if (reader.peek() === JsonToken.NULL) {
                reader.skipValue()
                continue
            }

            when (attributeName) {
                "id" -> {
                    assignmentId = reader.nextInt()
                    accountAssignment.bindLong(1, assignmentId.toLong())
                }
                "account_code" -> accountAssignment.bindString(2, reader.nextString())
                "mixed_discount_code" -> accountAssignment.bindString(3, reader.nextString())
                "deleted" -> isDeletedAssignment = reader.nextInt() == 1
                else -> reader.skipValue()
            }
        }

        reader.endObject()

        if (!isDeletedAssignment && !mixedDiscountDeleted) {
            accountAssignment.execute()
        } else {
            database.delete("mixed_discount_account_assignments", "id =?", arrayOf(assignmentId.toString()))
        }

        accountAssignment.clearBindings()
    }

    companion object {
        private val HAS_ERROR = "has_error"
        private val CURRENT_SERVER_DATE = "current_server_date"
        private val TOTAL_DATA_COUNT = "total_data_count"
        private val TOTAL_PAGE = "total_page"
        private val DELETED = "deleted"

        private val DATA = "data"
        private val APP_MIXED_DISCOUNTS_ACCOUNT_ASSIGNMENTS = "AppMixedDiscountAccountAssignments"
    }
}
