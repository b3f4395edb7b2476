/*
 * Downloads sales process definitions page by page as JSON and writes them into four local tables:
 * sales_process and its nested stages, stage tasks and account assignments. The constructor
 * compiles one INSERT OR REPLACE statement per table and sets the request parameters.
 * onDownloadOrUploadComplete then reads each page's envelope and hands the data array to
 * parseData. parseData fills the parent statement and passes nested objects to parseStages,
 * parseTask and parseAssignment. One database transaction spans all pages: it is opened on the
 * first page and committed only after the last, so a failure on any page rolls back every page.
 */
package com.renbedor.android.downloads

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
import java.io.InputStream
import java.io.InputStreamReader

/**
 * The fields below carry paging and sync state from one page callback to the next.
 */
class SalesProcessDownload(val context: Context) : SyncDownload() {
    /**
     * Every statement and the shared transaction run on this one writable database.
     */
    private val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * Each statement is reused for every record of its table: it is bound, then executed, then
     * cleared for each record.
     */
    private val salesProcess: SQLiteStatement
    private val salesProcessStage: SQLiteStatement
    private val salesProcessTask: SQLiteStatement
    private val salesProcessAssignment: SQLiteStatement
    /**
     * Starts at 1 so that the first callback opens the transaction. Each page then sets it from
     * the server's current_page and moves it past that page.
     */
    private var currentPage = 1
    /**
     * Total pages reported by the server. It stays 0 until total_page is read, and a 0 makes the
     * first page also the last.
     */
    private var pageCount = 0
    /**
     * totalDataCount is the server's record total. dataCount is the running count of top-level
     * records across all pages. Both feed the progress broadcast.
     */
    private var totalDataCount = 0
    private var dataCount = 0
    /**
     * Server time from current_server_date. It becomes the new sync date once per run.
     */
    private var mLastSyncDateTime: String? = null
    /**
     * Guards parseData so that setSyncDate is called only for the first record of the run.
     */
    private var updatedLastSyncDateTime = false

    /**
     * Keys of the response envelope. The APP_ keys name the nested objects inside each sales
     * process record.
     */
    companion object {
        private const val HAS_ERROR = "has_error"
        private const val TOTAL_DATA_COUNT = "total_data_count"
        private const val TOTAL_PAGE = "total_page"
        private const val CURRENT_PAGE = "current_page"
        private const val CURRENT_SERVER_DATE = "current_server_date"

        private const val APP_SALES_PROCESS_STAGES = "AppSalesProcessStages"
        private const val APP_SALES_PROCESS_TASKS = "AppSalesProcessStageTasks"
        private const val APP_SALES_PROCESS_ACCOUNT_ASSIGNMENT = "AppSalesProcessAccountAssignments"

        private const val DATA = "data"
        private const val DELETED = "deleted"
    }

    init {
        // INSERT OR REPLACE replaces any row whose unique key conflicts, so a record sent again
        // updates the stored row instead of failing.
        salesProcess = database.compileStatement("INSERT OR REPLACE INTO sales_process" +
                "(id," +
                "sales_process_code," +
                "sales_process_name," +
                "sales_process_description," +
                "sequential) " +
                "VALUES(?,?,?,?,?)")
        salesProcessStage = database.compileStatement("INSERT OR REPLACE INTO sales_process_stages" +
                "(id," +
                "sales_process_code," +
                "sales_process_stage," +
                "sales_process_stage_code," +
                "sales_process_stage_name," +
                "sales_process_stage_description) " +
                "VALUES(?,?,?,?,?,?)")
        salesProcessTask = database.compileStatement("INSERT OR REPLACE INTO sales_process_stage_tasks" +
                "(id," +
                "sales_process_code," +
                "sales_process_stage_code," +
                "sales_process_stage_task_code," +
                "sales_process_stage_task_name," +
                "sales_process_stage_task_description) " +
                "VALUES(?,?,?,?,?,?)")
        salesProcessAssignment = database.compileStatement("INSERT OR REPLACE INTO sales_process_account_assignments" +
                "(id," +
                "sales_process_code," +
                "account_code) " +
                "VALUES(?,?,?)")

        // The stored last sync time becomes the current sync date and is also sent as
        // last_download_date_time. If the response has no data records, parseData never replaces
        // this value.
        currentPage = 1
        val last_sync_time = getLastSyncTime(context)
        setSyncDate(last_sync_time)
        // Credentials and company id come from the renbedor shared preferences. Username and
        // password are passed through AesHelper.decrypt before being set as parameters.
        val pref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(pref.getString("username", "")))
        setParam("password", AesHelper.decrypt(pref.getString("password", null)))
        setParam("company_id", pref.getString("company_id", ""))
        setParam("last_download_date_time", last_sync_time)
    }

    override fun getUrl(): String {
        return "https://api.fieldsales.example/api/DownloadSalesProcess/download"
    }

    /**
     * This name is inserted into the progress message shown during the download.
     */
    override fun getName(): String {
        return SyncDataType.SALES_PROCESS_STAGE.toString()
    }

    /**
     * Handles one page of the response. It returns false on a null stream, a has_error flag or any
     * exception, and in each case first ends the open transaction without marking it successful,
     * which also discards rows from earlier pages. Otherwise it either requests the next page and
     * returns that call's result, or commits and returns true.
     */
    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        if (inputStream == null) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            return false
        }
        // Only the first page opens the transaction. Later pages run inside the same one because
        // currentPage has already moved past 1.
        if (currentPage == 1) {
            database.beginTransaction()
        }
        try {
            val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                // JSON nulls are skipped, so the matching counter or column keeps its current
                // value.
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                if (name != null) {
                    when (name) {
                        // A true has_error aborts the whole run at once, and the rest of the page
                        // is not read.
                        HAS_ERROR -> {
                            val hasError = reader.nextBoolean()
                            if (hasError) {
                                if (database.inTransaction()) {
                                    database.endTransaction()
                                }
                                return false
                            }
                        }
                        TOTAL_DATA_COUNT -> totalDataCount = reader.nextInt()
                        // The server's page number replaces the local counter before the counter
                        // is advanced below.
                        CURRENT_PAGE -> currentPage = reader.nextInt()
                        CURRENT_SERVER_DATE -> mLastSyncDateTime = reader.nextString()
                        TOTAL_PAGE -> pageCount = reader.nextInt()
                        // parseData uses the current values of mLastSyncDateTime and
                        // totalDataCount. current_server_date and total_data_count must therefore
                        // come before data in the response to take effect for this page.
                        DATA -> parseData(reader)
                        else -> reader.skipValue()
                    }
                } else reader.skipValue()
            }
            reader.endObject()
            reader.close()
            inputStream.close()
            // Post-increment trace with total_page 3: page 1 compares 1<3 and requests page 2,
            // while page 3 compares 3<3, sets currentPage to 4 and falls through to the commit.
            if (currentPage++ < pageCount) {
                val url = getUrl() + "?page=" + currentPage
                // The transaction stays open here. Only the commit below or one of the failure
                // paths ends it.
                return startDownloadOrUpload(url)
            }
            // Reached only after the last page, so all pages commit together.
            database.setTransactionSuccessful()
            database.endTransaction()
        } catch (e: Exception) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            setMessage(e.message)
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Reads the data array, where each element is one sales process. Scalar fields bind into
     * salesProcess, while nested objects are written straight away through their own statements.
     * The parent row is written only when the element's object ends, so its nested rows are stored
     * before it.
     */
    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            // The server date is stored on the first record only. An empty array keeps the
            // previous sync date.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }

            reader.beginObject()
            // id stays -1 and isDeleted stays false when the element omits those keys.
            var id = -1
            var isDeleted = false
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                if (name != null) {
                    when (name) {
                        "id" -> {
                            id = reader.nextInt()
                            // Binding indexes follow the column order of the compiled INSERT, with
                            // id at index 1.
                            salesProcess.bindLong(1, id.toLong())
                        }
                        "sales_process_code" -> salesProcess.bindString(2, reader.nextString())
                        "sales_process_name" -> salesProcess.bindString(3, reader.nextString())
                        "sales_process_description" -> salesProcess.bindString(4, reader.nextString())
                        "sequential" -> salesProcess.bindString(5, reader.nextString())
                        // Each of these keys holds a single object, not an array, and its own
                        // method writes that object immediately.
                        APP_SALES_PROCESS_STAGES -> parseStages(reader)
                        APP_SALES_PROCESS_TASKS -> parseTask(reader)
                        APP_SALES_PROCESS_ACCOUNT_ASSIGNMENT -> parseAssignment(reader)
                        // A deleted value of 1 marks the record for removal; any other number
                        // keeps it.
                        DELETED -> isDeleted = reader.nextInt() == 1
                        else -> reader.skipValue()
                    }
                } else reader.skipValue()
            }
            reader.endObject()
            // A deleted record is removed by id and its bound values are dropped. Otherwise the
            // bound values are inserted or replaced.
            if (isDeleted) {
                database.delete("sales_process", "id =? ", arrayOf(id.toString()))
            } else {
                salesProcess.execute()
            }

            // Clearing after every record makes any column missing from the next record NULL
            // instead of this record's value.
            salesProcess.clearBindings()

            // Progress counts top-level records only; nested rows do not add to dataCount. For
            // example, with 20 records per page, the 5th record of page 2 reports 25 of
            // total_data_count.
            sendProgressUpdateBroadcast(context, ++dataCount, totalDataCount,
                    String.format(context.resources.getString(R.string.sync_msg_downloading), getName()))
        }
        reader.endArray()
    }

    /**
     * Parses one stage object into salesProcessStage and writes or deletes it at once. It then
     * clears only its own bindings, so the next stage starts from NULLs.
     */
    private fun parseStages(reader: JsonReader) {
        var id = -1
        var isDeleted = false
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            if (reader.peek() === JsonToken.NULL) {
                reader.skipValue()
                continue
            }
            if (name != null) {
                when (name) {
                    "id" -> {
                        id = reader.nextInt()
                        salesProcessStage.bindLong(1, id.toLong())
                    }
                    "sales_process_code" -> salesProcessStage.bindString(2, reader.nextString())
                    "sales_process_stage" -> salesProcessStage.bindString(3, reader.nextString())
                    "sales_process_stage_code" -> salesProcessStage.bindString(4, reader.nextString())
                    "sales_process_stage_name" -> salesProcessStage.bindString(5, reader.nextString())
                    "sales_process_stage_description" -> salesProcessStage.bindString(6, reader.nextString())
                    DELETED -> isDeleted = reader.nextInt() == 1
                    else -> reader.skipValue()
                }
            } else reader.skipValue()
        }
        reader.endObject()
        if (isDeleted) {
            database.delete("sales_process_stages", "id =? ", arrayOf(id.toString()))
        } else {
            salesProcessStage.execute()
        }
        salesProcessStage.clearBindings()
    }

    /**
     * Follows the same pattern as parseStages for one stage task, identified by process, stage and
     * task codes.
     */
    private fun parseTask(reader: JsonReader) {
        var id = -1
        var isDeleted = false
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            if (reader.peek() === JsonToken.NULL) {
                reader.skipValue()
                continue
            }
            if (name != null) {
                when (name) {
                    "id" -> {
                        id = reader.nextInt()
                        salesProcessTask.bindLong(1, id.toLong())
                    }
                    "sales_process_code" -> salesProcessTask.bindString(2, reader.nextString())
                    "sales_process_stage_code" -> salesProcessTask.bindString(3, reader.nextString())
                    "sales_process_stage_task_code" -> salesProcessTask.bindString(4, reader.nextString())
                    "sales_process_stage_task_name" -> salesProcessTask.bindString(5, reader.nextString())
                    "sales_process_stage_task_description" -> salesProcessTask.bindString(6, reader.nextString())
                    DELETED -> isDeleted = reader.nextInt() == 1
                    else -> reader.skipValue()
                }
            } else reader.skipValue()
        }
        reader.endObject()
        if (isDeleted) {
            database.delete("sales_process_stage_tasks", "id =? ", arrayOf(id.toString()))
        } else {
            salesProcessTask.execute()
        }
        salesProcessTask.clearBindings()
    }

    /**
     * Follows the same pattern for one account assignment, linking a sales process code to an
     * account code.
     */
    private fun parseAssignment(reader: JsonReader) {
        var id = -1
        var isDeleted = false
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            if (reader.peek() === JsonToken.NULL) {
                reader.skipValue()
                continue
            }
            if (name != null) {
                when (name) {
                    "id" -> {
                        id = reader.nextInt()
                        salesProcessAssignment.bindLong(1, id.toLong())
                    }
                    "sales_process_code" -> salesProcessAssignment.bindString(2, reader.nextString())
                    "account_code" -> salesProcessAssignment.bindString(3, reader.nextString())
                    DELETED -> isDeleted = reader.nextInt() == 1
                    else -> reader.skipValue()
                }
            } else reader.skipValue()
        }
        reader.endObject()
        if (isDeleted) {
            database.delete("sales_process_account_assignments", "id =? ", arrayOf(id.toString()))
        } else {
            salesProcessAssignment.execute()
        }
        salesProcessAssignment.clearBindings()
    }
}
