/*
 * Downloads expense replenishment settings as paged JSON and writes them into the
 * expense_replenishment_settings table. The constructor sets the request parameters and compiles
 * one reusable insert statement. onDownloadOrUploadComplete parses each page and passes the data
 * array to parseData, which passes each setting array to parseSetting. One database transaction
 * begins on page 1 and stays open while later pages are requested. It is committed only after the
 * last page, so a reported error, a null stream or an exception on any page rolls back everything
 * written so far. The counters and the isDeleted flag are instance fields that these methods share
 * across pages.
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

class ExpenseReplenishmentSettingsDownload(context: Context) : SyncDownload() {
    private var database: SQLiteDatabase
    private var statement: SQLiteStatement
    /**
     * Denominator for the progress broadcasts. It stays 0 unless total_data_count appears in a
     * response.
     */
    private var totalDataCount = 0
    private var dataCount = 0
    private var pageCount = 0
    /**
     * Starts at 1 because a transaction is begun only on the call where this is 1.
     */
    private var currentPage = 1
    private var lastSyncDateTime: String? = null
    private var updatedLastSyncDateTime = false
    private var isDeleted = false
    private var context: Context
    override fun getUrl(): String = "https://api.fieldsync.example/api/DownloadExpenseReplenishment/download"
    override fun getName(): String = SyncDataType.EXPENSE_REPLENISHMENT_SETTINGS.toString()

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        // Ends any open transaction without marking it successful, which discards rows from
        // earlier pages.
        if (inputStream == null) {
            if (database.inTransaction()) database.endTransaction()
            return false
        }
        var hasError = false
        var hasNext = false
        var errorMessage = ""
        if (currentPage == 1) {
            database.beginTransaction()
        }
        try {
            val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            reader.beginObject()
            // Members are handled in the order they arrive. total_data_count and
            // current_server_date therefore affect parseData only when they come before data in
            // the response.
            while (reader.hasNext()) {
                val name = reader.nextName()
                // A null value is skipped and leaves the field's previous value, possibly one from
                // an earlier page, in place.
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (name) {
                    total_data -> {
                        totalDataCount = reader.nextInt()
                    }
                    total_page -> {
                        pageCount = reader.nextInt()
                    }
                    has_error -> {
                        hasError = reader.nextBoolean()
                    }
                    json_message -> errorMessage = reader.nextString()
                    data -> {
                        parseData(reader)
                    }
                    current_server_date -> {
                        lastSyncDateTime = reader.nextString()
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            reader.close()
            inputStream.close()
            // Rows this page already executed are inside the open transaction, so ending it here
            // rolls them back together with all earlier pages.
            if (hasError) {
                setMessage(errorMessage)
                database.endTransaction()
                return false
            }
            // Post-increment: with pageCount 3, page 1 compares 1 < 3, moves currentPage to 2 and
            // requests "?page=2". The page that compares 3 < 3 commits. If total_page never
            // arrives, pageCount stays 0 and the first page commits.
            hasNext = if (currentPage++ < pageCount) {
                val url = url + "?page=" + currentPage
                startDownloadOrUpload(url)
            } else {
                database.setTransactionSuccessful()
                database.endTransaction()
                true
            }
        } catch (e: Exception) {
            // hasNext is assigned only at the end of the try block, so after an exception the
            // method returns false.
            if (database.inTransaction()) {
                database.endTransaction()
            }
            setMessage(e.message)
            e.printStackTrace()
        }
        return hasNext
    }

    @Throws(IOException::class)
    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            // Runs once per instance, on the first entry of the first non-empty data array. An
            // empty array leaves the sync date as the constructor set it.
            if (!updatedLastSyncDateTime) {
                setSyncDate(lastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            isDeleted = false
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                if (name == deleted) {
                    isDeleted = reader.nextBoolean()
                } else if (name == setting) {
                    parseSetting(reader)
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()
            // A null where clause deletes every row in the table, not just one setting.
            if (isDeleted) database.delete(
                "expense_replenishment_settings",
                null,
                null
            )
        }
        reader.endArray()
    }

    @Throws(IOException::class)
    private fun parseSetting(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginObject()
            // Clearing the bindings per object makes any field missing from this object bind as
            // NULL instead of keeping the previous object's value.
            statement.clearBindings()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                if (name == null) {
                    reader.skipValue()
                    continue
                }
                when (name) {
                    json_id -> {
                        // nextInt throws for an id that does not fit in an Int. The exception
                        // reaches the catch in onDownloadOrUploadComplete, which rolls back the
                        // transaction.
                        statement.bindLong(1, reader.nextInt().toLong())
                    }
                    "amount" -> {
                        statement.bindDouble(2, reader.nextDouble())
                    }
                    "day" -> {
                        statement.bindString(3, reader.nextString())
                    }
                    "time" -> {
                        statement.bindString(4, reader.nextString())
                    }
                    "period" -> {
                        statement.bindString(5, reader.nextString())
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // isDeleted is a class field. It is reset at the start of each data entry, so a deleted
            // value applies only to the entry it was read in.
            if (isDeleted) database.delete(
                "expense_replenishment_settings",
                null,
                null
            ) else statement.execute()
            statement.clearBindings()
            // dataCount is pre-incremented and never reset, so the first setting reports 1, and
            // the count keeps rising across pages toward totalDataCount.
            sendProgressUpdateBroadcast(
                this.context,
                ++dataCount,
                totalDataCount,
                String.format(
                    this.context.getString(R.string.main_sync_msg_download), name
                )
            )
        }
        reader.endArray()
    }

    companion object {
        //Field Names
        const val total_data = "total_data_count"
        const val total_page = "total_page"
        const val current_server_date = "current_server_date"
        const val data = "data"
        const val has_error = "has_error"
        const val json_message = "message"
        const val deleted = "deleted"
        const val setting = "setting"
        const val json_id = "id"

    }

    /**
     * The database must be assigned before compileStatement runs at the end. lastSyncTime serves
     * both as the initial sync date and as the last_download_date_time request parameter.
     */
    init {
        val preferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        database = RenbedorDatabase.getInstance(context).writableDatabase
        this.context = context
        val lastSyncTime = getLastSyncTime(context)
        setSyncDate(lastSyncTime)
        setParam("username", AesHelper.decrypt(preferences.getString("username", "")))
        setParam("password", AesHelper.decrypt(preferences.getString("password", "")))
        setParam("company_id", preferences.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncTime)
        // With INSERT OR REPLACE, a row that conflicts with a uniqueness constraint on the table
        // is replaced instead of causing a failure.
        statement = database.compileStatement("INSERT OR REPLACE INTO expense_replenishment_settings(online_id,amount,day,time,period) VALUES(?,?,?,?,?)")
    }
}
