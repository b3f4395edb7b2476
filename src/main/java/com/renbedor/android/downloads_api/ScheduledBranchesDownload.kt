/*
 * Downloads scheduled branch visits page by page and merges them into the scheduled_branches
 * table. Records the server marks deleted are removed, together with their related request rows.
 * Construction sets the request parameters from the stored credentials and last sync time, and it
 * prunes schedules dated four months back or earlier. Each response reaches
 * onDownloadOrUploadComplete, which reads the paging fields, the server date and an error flag,
 * then passes the scheduled_branches array to parseData. parseData binds each record into one
 * precompiled statement and either executes it or performs the deletes. One transaction spans all
 * pages and is committed only after the last one.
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
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class ScheduledBranchesDownload(private val context: Context) : SyncDownload() {
    private var mDataCount: Int = 0
    private var mTotalDataCount: Int = 0
    private var mCurrentPage: Int = 0
    private var mPageCount: Int = 0
    private val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * The statement is compiled once and reused for every record. parseData binds by position, so
     * the column order here must match the indexes used there, from 1 for online_id to 23 for
     * must_sell. With INSERT OR REPLACE, a row that clashes with a primary or unique key replaces
     * the existing row instead of failing.
     */
    private val insertStatement: SQLiteStatement = database.compileStatement("INSERT OR REPLACE INTO scheduled_branches(" +
            "online_id, " +
            "schedule_id, " +
            "schedule_reference_id, " +
            "requested_by, " +
            "branch_code, " +
            "branch_name, " +
            "scheduled_date, " +
            "company_id, " +
            "approved, " +
            "approved_by, " +
            "created_by, " +
            "so_gen_visit, " +
            "repeat, " +
            "repeat_until, " +
            "time, " +
            "deleted_status, " +
            "created, " +
            "modified, " +
            "sequence_no, " +
            "username, " +
            "sales_target, " +
            "must_bill, " +
            "must_sell" +
            ")  VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
    /**
     * Holds the current_server_date from the latest response; parseData passes it to setSyncDate
     * after each record.
     */
    private var mTempLastSyncDateTime: String? = null
    private var mLastSyncDateTime: String? = null

    companion object {
        private const val JSON_APPROVED = "approved"
        private const val JSON_APPROVED_BY = "approved_by"
        private const val JSON_BRANCH_CODE = "branch_code"
        private const val JSON_BRANCH_NAME = "branch_name"
        private const val JSON_COMPANY_ID = "company_id"
        private const val JSON_CREATED = "created"
        private const val JSON_CREATED_BY = "created_by"
        private const val JSON_CURRENT_PAGE = "current_page"
        private const val JSON_DATA = "scheduled_branches"
        private const val JSON_DELETED = "deleted"
        private const val JSON_HAS_ERROR = "has_error"
        private const val JSON_ID = "id"
        private const val JSON_MESSAGE = "message"
        private const val JSON_MODIFIED = "modified"
        private const val JSON_MUST_BILL = "must_bill"
        private const val JSON_MUST_SELL = "must_sell"
        /**
         * The server field to_repeat fills the repeat column.
         */
        private const val JSON_REPEAT = "to_repeat"
        private const val JSON_REPEAT_UNTIL = "repeat_until"
        private const val JSON_REQUESTED_BY = "requested_by"
        private const val JSON_SALES_TARGET = "sales_target"
        private const val JSON_SCHEDULED_DATE = "scheduled_date"
        private const val JSON_SCHEDULE_ID = "schedule_id"
        private const val JSON_SCHEDULE_REFERENCE_ID = "schedule_reference_id"
        private const val JSON_SEQUENCE = "sequence_no"
        private const val JSON_SERVER_DATE = "current_server_date"
        private const val JSON_SO_GEN_VISIT = "so_gen_visit"
        private const val JSON_TIME = "time"
        private const val JSON_TOTAL_DATA_COUNT = "total_data_count"
        private const val JSON_TOTAL_PAGE = "total_page"
        private const val JSON_USERNAME = "username"
    }

    override fun getName(): String {
        return SyncDataType.SCHEDULED_BRANCHES.toString()
    }

    override fun getUrl(): String {
        return "https://api.backend.example/api/DownloadScheduledBranches/download"
    }

    init {
        mCurrentPage = 1
        mLastSyncDateTime = getLastSyncTime(context)
        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

        // This endpoint takes the name under user_name; like the password, the value is decrypted
        // from shared preferences.
        setParam("user_name", AesHelper.decrypt(sharedPreferences.getString("username", null)))
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)))
        setParam("company_id", sharedPreferences.getString("company_id", null))
        setParam("last_download_date_time", mLastSyncDateTime)
        setSyncDate(mLastSyncDateTime)

        // Pruning runs on every construction, before any download and outside the download
        // transaction, so it is kept even if the download later fails. SQLite's date('now', '-4
        // month') is today's UTC date minus four months, compared as text against scheduled_date.
        database.delete("scheduled_branches", "scheduled_date <= date('now', '-4 " + "month') ", null)
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        // A missing stream fails the download and rolls back whatever earlier pages wrote.
        if (inputStream == null) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            return false
        }

        // Only the first page opens the transaction, and every later page writes inside it until
        // the last page commits.
        if (mCurrentPage == 1) {
            database.beginTransaction()
        }

        try {
            val jsonReader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            jsonReader.beginObject()
            // The server's message is reported only when has_error is true.
            var message: String? = null

            while (jsonReader.hasNext()) {
                if (!hasError) {
                    val name = jsonReader.nextName()

                    if (jsonReader.peek() == JsonToken.NULL) {
                        jsonReader.skipValue()
                        continue
                    }

                    when (name) {
                        JSON_HAS_ERROR -> if (jsonReader.nextBoolean()) {
                            // The rest of the response is read only for the message. Ending the
                            // transaction unmarked rolls back every page written so far.
                            while (jsonReader.hasNext()) {
                                if (jsonReader.nextName() == JSON_MESSAGE && jsonReader.peek() == JsonToken.STRING) {
                                    message = jsonReader.nextString()
                                } else {
                                    jsonReader.skipValue()
                                }
                            }
                            // The server's text is kept for the caller; it stays null if the
                            // response has no string message.
                            setMessage(message)
                            database.endTransaction()
                            return false
                        }

                        JSON_MESSAGE -> message = jsonReader.nextString()

                        JSON_CURRENT_PAGE -> mCurrentPage = jsonReader.nextInt()

                        JSON_TOTAL_PAGE -> mPageCount = jsonReader.nextInt()

                        JSON_TOTAL_DATA_COUNT -> mTotalDataCount = jsonReader.nextInt()

                        // parseData sees this value only if current_server_date comes before the
                        // scheduled_branches array. Otherwise its records get the value from an
                        // earlier page, or null on the first page.
                        JSON_SERVER_DATE -> mTempLastSyncDateTime = jsonReader.nextString()

                        JSON_DATA -> parseData(jsonReader)

                        else -> jsonReader.skipValue()
                    }

                } else {
                    jsonReader.skipValue()
                }
            }

            jsonReader.endObject()
            jsonReader.close()
            inputStream.close()

            // Same paging rule as the sales target download. With total_page 2, page 1 gives 1 < 2
            // and requests ?page=2, while page 2 gives 2 < 2, which is false, so it commits. The
            // next request's result becomes this call's result.
            return if (mCurrentPage++ < mPageCount) {
                startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage)
            } else {
                database.setTransactionSuccessful()
                database.endTransaction()
                true
            }

        } catch (e: Exception) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            setMessage(e.message)
            e.printStackTrace()
            return false
        }

    }

    private fun parseData(jsonReader: JsonReader) {
        jsonReader.beginArray()

        while (jsonReader.hasNext()) {
            jsonReader.beginObject()
            // These defaults apply when a field is missing or null. A record without deleted is
            // treated as live, and a record without branch_code or scheduled_date makes the delete
            // branch match empty strings.
            var id = 0
            var deleted = 0
            var branchCode: String? = ""
            var scheduledDate: String? = ""

            while (jsonReader.hasNext()) {
                val name = jsonReader.nextName()

                // A null field leaves its parameter unbound, and because bindings are cleared
                // after each record, that column is written as NULL.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }

                when (name) {
                    JSON_ID -> {
                        id = jsonReader.nextInt()
                        // The id is kept for the delete branch, which removes the local row by
                        // online_id.
                        insertStatement.bindLong(1, id.toLong())
                    }

                    JSON_SCHEDULE_ID -> insertStatement.bindString(2, jsonReader.nextString())
                    JSON_SCHEDULE_REFERENCE_ID -> insertStatement.bindString(3, jsonReader.nextString())
                    JSON_REQUESTED_BY -> insertStatement.bindString(4, jsonReader.nextString())
                    JSON_BRANCH_CODE -> insertStatement.bindString(5, jsonReader.nextString().also {
                        branchCode = it
                    })
                    JSON_BRANCH_NAME -> insertStatement.bindString(6, jsonReader.nextString())
                    // The converted date, not the raw server string, is what the delete branch
                    // compares against the request tables.
                    JSON_SCHEDULED_DATE -> insertStatement.bindString(7, DateTimeUtils.removedTDateTimeGetYmd(jsonReader.nextString()).also {
                        scheduledDate = it
                    })
                    JSON_COMPANY_ID -> insertStatement.bindString(8, jsonReader.nextString())
                    JSON_APPROVED -> insertStatement.bindLong(9, jsonReader.nextInt().toLong())
                    JSON_APPROVED_BY -> insertStatement.bindString(10, jsonReader.nextString())
                    JSON_CREATED_BY -> insertStatement.bindLong(11, jsonReader.nextInt().toLong())
                    JSON_SO_GEN_VISIT -> insertStatement.bindLong(12, jsonReader.nextInt().toLong())
                    JSON_REPEAT -> insertStatement.bindLong(13, jsonReader.nextInt().toLong())
                    JSON_REPEAT_UNTIL -> insertStatement.bindString(14, DateTimeUtils.removedTDateTimeGetYmd(jsonReader.nextString()))
                    JSON_TIME -> insertStatement.bindString(15, DateTimeUtils.removedTDateTimeGetHms(jsonReader.nextString()))
                    JSON_DELETED -> {
                        deleted = jsonReader.nextInt()
                        insertStatement.bindLong(16, deleted.toLong())
                    }
                    JSON_CREATED -> insertStatement.bindString(17, DateTimeUtils.removedTDateTime(jsonReader.nextString()))
                    JSON_MODIFIED -> insertStatement.bindString(18, DateTimeUtils.removedTDateTime(jsonReader.nextString()))
                    JSON_SEQUENCE -> insertStatement.bindLong(19, jsonReader.nextInt().toLong())
                    JSON_USERNAME -> insertStatement.bindString(20, jsonReader.nextString())
                    JSON_SALES_TARGET -> insertStatement.bindDouble(21, jsonReader.nextDouble())
                    JSON_MUST_BILL -> insertStatement.bindLong(22, jsonReader.nextLong())
                    JSON_MUST_SELL -> insertStatement.bindLong(23, jsonReader.nextLong())

                    else -> jsonReader.skipValue()
                }

            }

            // Live records are written through the shared statement. clearBindings then resets
            // every parameter to NULL, so fields missing from the next record do not inherit this
            // record's values.
            if (deleted == 0) {
                insertStatement.execute()
                insertStatement.clearBindings()
            } else {
                database.delete("scheduled_branches", "online_id=?", arrayOf(id.toString()))
                insertStatement.clearBindings()
                database.delete("scheduled_branches_requests", "branch_code=? AND scheduled_date=?",
                        arrayOf(branchCode, scheduledDate))
                database.delete("rescheduled_branches_requests", "branch_code=? AND request_date=?",
                        arrayOf(branchCode, scheduledDate))
            }

            // This is called for every record, with the same server date throughout one page.
            setSyncDate(mTempLastSyncDateTime)

            // Progress counts records across all pages, deleted ones included, against
            // total_data_count.
            sendProgressUpdateBroadcast(context, ++mDataCount, mTotalDataCount, context.resources.getString(R.string.sync_msg_download_sched_branches))

            jsonReader.endObject()
        }

        jsonReader.endArray()
    }

}
