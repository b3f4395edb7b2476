/*
 * Downloads quick map distributor names from a paged JSON endpoint into the
 * quick_map_distributor_names table. The constructor reads credentials and the last download time
 * from preferences and passes them to setParam. It also compiles one INSERT OR REPLACE statement
 * and opens a transaction that stays open across pages. onDownloadOrUploadComplete walks each
 * response object and passes the data array to parseData, which inserts or deletes one row per
 * element, then requests the next page or commits. A has_error response, a null stream or an
 * exception ends the transaction without marking it successful, which discards every page written
 * so far.
 */
package com.renbedor.android.downloads_api

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class QuickMapDistributorNamesDownload(private val context: Context) : SyncDownload() {
    private val database: SQLiteDatabase
    private lateinit var statement: SQLiteStatement
    private var updatedLastSyncDateTime = false
    private var pageCount = 0
    /**
     * Set to 1 in init; it is the one-based index of the page just parsed.
     */
    private var currentPage: Int = 0
    private var totalDataCount = 0
    /**
     * Counts rows across all pages, so progress runs up to total_data for the whole download.
     */
    private var dataCount = 0
    private var mLastSyncDateTime: String? = null
    /**
     * Comes from a second getInstance call; the null-stream and exception paths check and end the
     * transaction through this field, and the other paths use database.
     */
    private lateinit var mDatabase: SQLiteDatabase
    private lateinit var preference: SharedPreferences

    companion object {
        const val TOTAL_DATA = "total_data"
        const val DATA = "data"
        const val TOTAL_PAGE = "total_page"
        const val CURRENT_SERVER_DATE = "current_server_date"
        const val HAS_ERROR = "has_error"
        const val MESSAGE = "message"

        const val DELETED = "deleted"
    }

    init {
        preference = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        currentPage = 1
        this.database = RenbedorDatabase.getInstance(context).writableDatabase
        mDatabase = RenbedorDatabase.getInstance(context).writableDatabase

        val lastSyncDate = getLastSyncTime(context)
        setSyncDate(lastSyncDate)
        setParam("username", AesHelper.decrypt(preference.getString("username", "")))
        // Credentials stored encrypted in preferences are decrypted with AesHelper before being
        // sent.
        setParam("password", AesHelper.decrypt(preference.getString("password", null)))
        setParam("company_id", preference.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncDate)

        // The four placeholders follow this column order, and parseData binds by these indices.
        this.statement = database.compileStatement("INSERT OR REPLACE INTO quick_map_distributor_names(id,auto_generated_id,distributor_code,distributor_name) VALUES(?,?,?,?)")
        // This transaction is ended only in onDownloadOrUploadComplete, either committed after the
        // last page or ended without commit.
        database.beginTransaction()
    }

    override fun getUrl(): String {
        return "https://api.salesplatform.example/api/DownloadQuickMapDistributorNames/download"
    }

    override fun getName(): String {
        return SyncDataType.QUICK_MAP_DISTRIBUTOR_NAMES_DOWNLOAD.toString()
    }

    /**
     * Returns true only after the last page is parsed and committed; returns false for a null
     * stream, a has_error response or any exception.
     */
    override fun onDownloadOrUploadComplete(stream: InputStream?) : Boolean{
        if(stream == null) {
            if (mDatabase.inTransaction())
                mDatabase.endTransaction()
            return false
        }
        else {
            try  {
                val reader = JsonReader(InputStreamReader(stream, "UTF-8"))
                reader.beginObject()
                var hasError = false
                var errorMessage = ""
                while (reader.hasNext()) {
                    // Once has_error has been read as true, later entries bypass the key handling,
                    // so a data array that follows the flag is not parsed.
                    if(hasError) {
                        reader.skipValue()
                        continue
                    }
                    val key = reader.nextName()

                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue()
                        continue
                    }

                    when(key) {
                        TOTAL_DATA -> totalDataCount = reader.nextInt()
                        TOTAL_PAGE -> pageCount = reader.nextInt()
                        // Rows are written while data is read, so the first row passes this date
                        // to setSyncDate only if current_server_date comes earlier in the object;
                        // otherwise null is passed.
                        CURRENT_SERVER_DATE -> mLastSyncDateTime = reader.nextString()
                        DATA -> parseData(reader)
                        HAS_ERROR -> hasError = reader.nextBoolean()
                        MESSAGE -> errorMessage = reader.nextString()
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                reader.close()
                stream.close()
                // Rows from this page were already executed; ending without
                // setTransactionSuccessful rolls them back with earlier pages.
                if(hasError) {
                    setMessage(errorMessage)
                    database.endTransaction()
                    return false
                }
                else if(currentPage++ < pageCount) {
                    return startDownloadOrUpload("$url?page=${currentPage}")
                }
                else {
                    database.setTransactionSuccessful()
                    database.endTransaction()
                    return true
                }
            }
            catch (e: Exception) {
                if(mDatabase.inTransaction())
                    mDatabase.endTransaction()
                setMessage(e.message)
                e.printStackTrace()
                return false
            }
        }
    }

    private fun parseData(reader: JsonReader) {
        reader.beginArray()

        while (reader.hasNext()) {
            // Runs on the first row of the whole download only, not once per page.
            if(!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()

            // Clears the previous row's values so that a missing or null field is inserted as
            // NULL.
            statement.clearBindings()
            var id = -1
            var isDeleted = false

            while (reader.hasNext()) {
                val key = reader.nextName()

                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when(key) {
                    "id" -> {
                        id = reader.nextInt()
                        statement.bindLong(1, id.toLong())
                    }
                    "auto_generated_id" -> {
                        // String fields are bound as text; a JSON null is skipped above and the
                        // column stays NULL.
                        statement.bindString(2, reader.nextString())
                    }
                    "distributor_code" -> {
                        statement.bindString(3, reader.nextString())
                    }
                    "distributor_name" -> {
                        statement.bindString(4, reader.nextString())
                    }
                    DELETED -> {
                        val value = reader.nextInt()
                        isDeleted = value == 1
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // A deleted entry is removed by id (-1 if the object had none), and its bindings are
            // not executed.
            if(isDeleted) {
                database.delete("quick_map_distributor_names", "id =?", arrayOf(id.toString()))
            }
            else {
                statement.execute()
            }
            // Deleted and inserted rows both advance the progress count.
            sendProgressUpdateBroadcast(context, ++dataCount, totalDataCount, "Downloading Quick Map Distributor Names")
        }

        reader.endArray()
    }
}
