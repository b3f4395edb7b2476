/*
 * Downloads answered sales processes page by page and mirrors them into three local tables through
 * precompiled INSERT OR REPLACE statements. Each page response is a JSON object whose data array
 * holds processes, each with nested stages that in turn hold nested tasks, and each nesting level
 * writes through its own statement. One transaction, opened on page 1 together with the wipe,
 * stays open while later pages are requested and is committed only after the last page. Any
 * failure before that rolls back the wipe and every written row. currentPage, pageCount and the
 * progress counters carry state from one page's call to the next.
 */
package com.renbedor.android.downloads

import android.content.Context
import android.util.JsonReader

import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.SyncDownload

import java.io.InputStream
import java.io.InputStreamReader

class AnsweredSalesProcessDownload(val context: Context) : SyncDownload() {

    private val database = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * Each statement is compiled once per instance and reused for every row: fields bind by
     * parameter index, the row executes, then clearBindings empties it for the next row.
     */
    private val answeredSalesProcess = database.compileStatement("INSERT OR REPLACE INTO answered_sales_process(id,sales_process_code,account_code,status,username,upload) VALUES(?,?,?,?,?,?)")
    private val answeredSalesProcessStages = database.compileStatement("INSERT OR REPLACE INTO answered_sales_process_stages(id,visit_id,account_code,sales_process_code,sales_process_stage_code,status) VALUES(?,?,?,?,?,?)")
    private val answeredSalesProcessTask = database.compileStatement("INSERT OR REPLACE INTO answered_sales_process_stage_task(id,account_code,sales_process_stage_code,sales_process_stage_task_code,datetime,checked,notes,username) VALUES(?,?,?,?,?,?,?,?)")

    /**
     * Starts at 1 so the first response opens the transaction and wipes; the server's current_page
     * then overwrites it before it is incremented to choose the next page.
     */
    private var currentPage = 1
    private var pageCount = 0
    /**
     * dataCount grows across all pages and is reported against totalDataCount, so progress counts
     * processes only, not stages or tasks.
     */
    private var dataCount = 0
    private var totalDataCount = 0

    /**
     * Runs once per instance. The three tables are wiped inside the download transaction on page
     * 1, so a failed download rolls back the wipe as well as the inserted rows.
     */
    init {

        val sharedPref = this.context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        super.setParam("username", AesHelper.decrypt(sharedPref.getString("username", "")))
        super.setParam("password", AesHelper.decrypt(sharedPref.getString("password", null)))
        super.setParam("company_id", sharedPref.getString("company_id", ""))
        // A fixed value is sent instead of the last sync time, matching the full wipe on page 1.
        super.setParam("last_download_date_time", "0000-00-00 00:00:00")
    }

    override fun getUrl(): String {
        return "https://api.fieldsales.example/api/DownloadAnsweredSalesProcess/download"
    }

    override fun getName(): String {
        return SyncDataType.ANSWERED_SALES_PROCESS_DOWNLOAD.toString()
    }

    companion object {
        private const val HAS_ERROR = "has_error"
        private const val TOTAL_DATA_COUNT = "total_data_count"
        private const val TOTAL_PAGE = "total_page"
        private const val DATA = "data"
        private const val CURRENT_PAGE = "current_page"
        private const val ANSWERED_STAGE = "answered_process_stage"
        private const val ANSWERED_TASK = "answered_task"
        private const val CURRENT_SERVER_DATE = "current_server_date"
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean
    {
        // endTransaction without setTransactionSuccessful discards the transaction, so a null
        // stream undoes the wipe and any pages already written.
        if (stream == null) {
            if (database.inTransaction()) database.endTransaction()
            return false
        }

        try {

            if (currentPage == 1) {
                database.beginTransaction()
                database.delete("answered_sales_process", null, null)
                database.delete("answered_sales_process_stages", null, null)
                database.delete("answered_sales_process_stage_task", null, null)
            }

            val reader = JsonReader(InputStreamReader(stream, "UTF-8"))
            reader.beginObject()

            while (reader.hasNext()) {
                val name = reader.nextName()

                // JSON nulls are skipped before the typed reads, because nextBoolean, nextInt and
                // nextString throw on a null token.
                if (reader.peek() == android.util.JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    HAS_ERROR -> {
                        // A server-reported error rolls back the whole download, including the
                        // wipe and rows from earlier pages.
                        if (reader.nextBoolean()) {
                            if (database.inTransaction()) database.endTransaction()
                            return false
                        }
                    }
                    TOTAL_DATA_COUNT -> totalDataCount = reader.nextInt()
                    TOTAL_PAGE -> pageCount = reader.nextInt()
                    CURRENT_PAGE -> currentPage = reader.nextInt()
                    DATA -> parseData(reader)
                    CURRENT_SERVER_DATE -> {
                        // If a sync date is already set, as after an earlier page, the value is
                        // skipped, so the first page's server date is kept.
                        if (getSyncDate() == null)
                            setSyncDate(reader.nextString())
                        else reader.skipValue()
                    }
                    else -> reader.skipValue()
                }
            }

            reader.endObject()
            reader.close()
            stream.close()

            // Example: current_page 2 with total_page 3 makes currentPage 3, so page 3 is
            // requested and its result becomes this call's result; when current_page 3 arrives, 4
            // > 3 commits and returns true.
            return if (++currentPage <= pageCount) {
                super.startDownloadOrUpload(getUrl() + "?page=$currentPage")
            } else {
                database.setTransactionSuccessful()
                database.endTransaction()
                true
            }

        } catch (e: Exception) {
            // Any parse or SQL failure, such as a non-integer where nextInt is called, rolls back
            // and stores the exception message.
            if (database.inTransaction()) database.endTransaction()
            super.setMessage(e.message)
            e.printStackTrace()
        }

        return false
    }

    /**
     * The stage array is parsed while the process object is still open, so stage and task rows
     * reach the database before their parent process row, which executes only after the object
     * ends.
     */
    private fun parseData(reader: JsonReader) {

        reader.beginArray()
        while (reader.hasNext()) {

            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()

                // A skipped null leaves that parameter unbound after the previous clearBindings,
                // and SQLite stores an unbound parameter as NULL.
                if (reader.peek() == android.util.JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    "id" -> answeredSalesProcess.bindLong(1, reader.nextInt().toLong())
                    "sales_process_code" -> answeredSalesProcess.bindString(2, reader.nextString())
                    "account_code" -> answeredSalesProcess.bindString(3, reader.nextString())
                    "status" -> answeredSalesProcess.bindLong(4, reader.nextInt().toLong())
                    "username" -> answeredSalesProcess.bindString(5, reader.nextString())
                    ANSWERED_STAGE -> parseStage(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // The upload column is set to 1 for every downloaded row after the object ends, so no
            // JSON key can change it.
            answeredSalesProcess.bindLong(6, 1)
            answeredSalesProcess.execute()
            answeredSalesProcess.clearBindings()
            sendProgressUpdateBroadcast(context, ++dataCount, totalDataCount, getName())
        }
        reader.endArray()
    }

    /**
     * Same pattern one level down: a stage binds its six columns, its nested tasks are written
     * through parseTask first, then the stage row executes.
     */
    private fun parseStage(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {

            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()

                if (reader.peek() == android.util.JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    "id" -> answeredSalesProcessStages.bindLong(1, reader.nextInt().toLong())
                    "visit_id" -> answeredSalesProcessStages.bindString(2, reader.nextString())
                    "account_code" -> answeredSalesProcessStages.bindString(3, reader.nextString())
                    "sales_process_code" -> answeredSalesProcessStages.bindString(4, reader.nextString())
                    "sales_process_stage_code" -> answeredSalesProcessStages.bindString(5, reader.nextString())
                    "status" -> answeredSalesProcessStages.bindLong(6, reader.nextInt().toLong())
                    ANSWERED_TASK -> parseTask(reader)
                    else -> reader.skipValue()
                }

            }
            reader.endObject()
            // A stage object missing some keys still inserts, with those columns NULL; INSERT OR
            // REPLACE replaces an existing row it conflicts with on a unique key.
            answeredSalesProcessStages.execute()
            answeredSalesProcessStages.clearBindings()
        }
        reader.endArray()
    }

    /**
     * Innermost level: each task object becomes one answered_sales_process_stage_task row, with
     * the datetime text passed through DateTimeUtils.removedTDateTime before binding.
     */
    private fun parseTask(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {

            reader.beginObject()
            while (reader.hasNext()) {

                val name = reader.nextName()

                if (reader.peek() == android.util.JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    "id" -> answeredSalesProcessTask.bindLong(1, reader.nextInt().toLong())
                    "account_code" -> answeredSalesProcessTask.bindString(2, reader.nextString())
                    "sales_process_stage_code" -> answeredSalesProcessTask.bindString(3, reader.nextString())
                    "sales_process_stage_task_code" -> answeredSalesProcessTask.bindString(4, reader.nextString())
                    "datetime" -> answeredSalesProcessTask.bindString(5, DateTimeUtils.removedTDateTime(reader.nextString()))
                    "checked" -> answeredSalesProcessTask.bindLong(6, reader.nextInt().toLong())
                    "notes" -> answeredSalesProcessTask.bindString(7, reader.nextString())
                    "username" -> answeredSalesProcessTask.bindString(8, reader.nextString())
                    else -> reader.skipValue()
                }

            }
            reader.endObject()
            answeredSalesProcessTask.execute()
            answeredSalesProcessTask.clearBindings()
        }
        reader.endArray()
    }

}
