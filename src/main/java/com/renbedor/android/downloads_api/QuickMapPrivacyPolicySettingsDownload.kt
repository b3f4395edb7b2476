/*
 * Downloads quick map privacy policy settings page by page as JSON and writes each record into the
 * quick_map_privacy_policy_settings table. The constructor builds the request parameters from
 * shared preferences and the stored last sync time. It also compiles one INSERT OR REPLACE
 * statement that every record reuses. Each onDownloadOrUploadComplete call reads one page's
 * envelope, hands the data array to parseData, and then either requests the next page or commits.
 * One transaction is opened on page 1 and stays open across later calls. A null stream, an error
 * flag or an exception ends it without success, so rows from earlier pages are rolled back.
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
import java.io.InputStream
import java.io.InputStreamReader

class QuickMapPrivacyPolicySettingsDownload(context: Context) : SyncDownload() {
    private var lastSyncDateTime: String? = null
    private var database: SQLiteDatabase
    private var statement: SQLiteStatement
    private var dataCount = 0
    private var totalDataCount = 0
    private var pageCount = 0
    private var currentPage = 1
    private var updatedLastSyncDateTime = false
    private val context: Context

    init { 
        this.context=context
        val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val renbedorDatabase = RenbedorDatabase.getInstance(context)

        database = renbedorDatabase.writableDatabase
        val lastSyncDate = getLastSyncTime(context)

        setSyncDate(lastSyncDate)
        setParam("username", AesHelper.decrypt(prefs.getString("username", "")))
        setParam("password", AesHelper.decrypt(prefs.getString("password", "")))
        setParam("company_id", prefs.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncDate)

        // The six placeholders match the column order used by the bind calls in parseData. OR
        // REPLACE makes a conflict on a unique column replace the stored row instead of failing
        // the insert.
        statement = database.compileStatement("INSERT OR REPLACE INTO quick_map_privacy_policy_settings(id," +
                "is_visible," +
                "introduction," +
                "privacy_policy," +
                "agreement," +
                "is_sign" +
                ") VALUES(?,?,?,?,?,?)")
    }

    override fun getUrl(): String = "https://api.fieldsync.example/api/DownloadQuickMapPrivacySettings/download"

    override fun getName(): String = SyncDataType.QUICK_MAP_PRIVACY_POLICY_SETTINGS_DOWNLOAD.toString()

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        // A null stream ends any transaction left open by earlier pages without marking it
        // successful, which rolls those rows back.
        if (stream == null) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            return false
        }
        // Only the first page opens the transaction, and later pages add their rows to that same
        // transaction.
        if (currentPage == 1) {
            database.beginTransaction()
        }
        try {
            val reader = JsonReader(InputStreamReader(stream, "UTF-8"))

            reader.beginObject()

            var hasError = false
            var message = ""

            while (reader.hasNext()) {
                val name = reader.nextName()

                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    total_data_count -> totalDataCount = reader.nextInt()
                    total_page -> pageCount = reader.nextInt()
                    current_server_date -> lastSyncDateTime = reader.nextString()
                    // The data array is parsed in place, so parseData sees this page's server date
                    // only if current_server_date comes before data in the object.
                    data -> parseData(reader)
                    has_error -> hasError = reader.nextBoolean()
                    json_message -> message = reader.nextString()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            reader.close()
            stream.close()
            // The error flag is acted on only after the whole object is read, so rows from this
            // page are already written; ending the transaction without success discards them.
            if (hasError) {
                setMessage(message)

                database.endTransaction()

                return false
            } else {

                val continueDownload: Boolean
                // currentPage is compared first and then advanced. With total_page 3, page 1 gives
                // 1 < 3 and requests ?page=2, page 2 requests ?page=3, and page 3 gives 3 < 3
                // false and commits. A missing total_page stays 0, so the first page commits at
                // once.
                if (currentPage++ < pageCount) {
                    continueDownload = startDownloadOrUpload(getUrl() + "?page=$currentPage")
                }
                else {
                    continueDownload = true
                    database.setTransactionSuccessful()
                    database.endTransaction()
                }
                return continueDownload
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

    private fun parseData(reader: JsonReader) {
        reader.beginArray()

        while (reader.hasNext()) {
            // The sync date is replaced once per instance, on the first record, with the last
            // current_server_date read so far. If no record ever arrives, the constructor's value
            // stays.
            if (!updatedLastSyncDateTime) {
                setSyncDate(lastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            var isDeleted = false
            var primaryKey = -1
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (name) {
                    "id" -> {
                        primaryKey = reader.nextInt()
                        statement.bindLong(1,primaryKey.toLong())
                    }
                    "is_visible" -> statement.bindLong(2, if (reader.nextBoolean()) 1 else 0)
                    "introduction" -> statement.bindString(3, reader.nextString())
                    "privacy_policy" -> statement.bindString(4, reader.nextString())
                    "agreement" -> statement.bindString(5, reader.nextString())
                    "is_sign" -> statement.bindLong(6, if (reader.nextBoolean()) 1 else 0)
                    json_deleted -> isDeleted = reader.nextInt() == 1
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            if (isDeleted) {
                database.delete("quick_map_privacy_policy_settings", "id =? ", arrayOf(primaryKey.toString()))
            } else {
                statement.executeInsert()
            }
            // Clearing after each record resets all six placeholders to NULL, so a field that is
            // absent or null in the next record is stored as NULL rather than carried over.
            statement.clearBindings()
            dataCount++
            sendProgressUpdateBroadcast(context, dataCount, totalDataCount, String.format(context.getString(R.string.sync_msg_downloading), getName()))


        }
        reader.endArray()
    }

    companion object {
        private const val has_error = "has_error"
        private const val json_message = "message"
        private const val total_data_count = "total_data_count"
        private const val total_page = "total_page"
        private const val current_server_date = "current_server_date"
        private const val json_deleted = "deleted"
        private const val data = "data"
    }
}
