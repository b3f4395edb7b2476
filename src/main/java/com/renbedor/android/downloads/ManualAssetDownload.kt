/*
 * Downloads manual assets, with their tracking record and answered form elements, page by page
 * into three local tables within one transaction. The constructor sets the request parameters and
 * opens the transaction at once. onDownloadOrUploadComplete parses each page and passes the data
 * array to parseData; it hands each asset's tracking object to parseTracking, which hands the
 * elements array to parseElements. The transaction is committed after the last page, and an error
 * flag, a null stream or an exception ends it uncommitted.
 */
package com.renbedor.android.downloads

import android.content.ContentValues
import android.content.Context
import android.util.JsonReader
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class ManualAssetDownload(val context: Context) : SyncDownload() {
    /**
     * A single writable handle is shared by the constructor's transaction and every insert.
     */
    private val db = RenbedorDatabase.getInstance(context).writableDatabase
    /**
     * Starts at 1 but is overwritten by current_page whenever the response includes that key.
     */
    private var currentPage = 1
    private var pageCount = 0
    private var totalDataCount = 0
    private var dataCount = 0

    init {
        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)

        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", "")))
        // The stored password is decrypted before being sent; unlike username, its default when
        // absent is null.
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)))
        setParam("company_id", sharedPreferences.getString("company_id", ""))
        setParam("last_download_date_time", getLastSyncTime(context))

        // The transaction opens as soon as the object is built, so it is committed or ended only
        // when onDownloadOrUploadComplete runs.
        db.beginTransaction()
    }

    override fun getUrl(): String {
        return "https://api.sync-host.example/api/DownloadManualAsset/download"
    }

    override fun getName(): String {
        return SyncDataType.MANUAL_ASSETS.toString()
    }

    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        // With no body, everything written on earlier pages is discarded and the download stops.
        if (stream == null) {
            if (db.inTransaction()) {
                db.endTransaction()
            }
            return false
        }

        var result = true
        try {
            val reader = JsonReader(InputStreamReader(stream, "UTF-8"))
            reader.beginObject()

            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "total_data_count" -> totalDataCount = reader.nextInt()
                    "total_page" -> pageCount = reader.nextInt()
                    "current_server_date" -> setSyncDate(reader.nextString())
                    "data" -> parseData(reader)
                    "has_error" -> if (reader.nextBoolean()) {
                        // A true error flag ends the transaction uncommitted and returns at once,
                        // leaving the rest of the object unread.
                        if (db.inTransaction()) {
                            db.endTransaction()
                        }
                        return false
                    }
                    "current_page" -> currentPage = reader.nextInt()
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            // The counter is incremented first and then compared with <=. With total_page 2, page
            // 1 makes currentPage 2 and requests ?page=2, and page 2 makes it 3, which exceeds 2,
            // so the transaction commits. If total_page is missing, pageCount stays 0 and the
            // first page commits.
            currentPage++
            if (currentPage <= pageCount) {
                result = startDownloadOrUpload(getUrl() + "?page=" + currentPage)
            } else {
                result = true
                db.setTransactionSuccessful()
                db.endTransaction()
            }

        } catch (e: Exception) {
            // Any failure discards all pages, including a JSON null where nextString expects a
            // string.
            if (db.inTransaction()) {
                db.endTransaction()
            }
            setMessage(e.message)
            e.printStackTrace()
            result = false
        }
        return result
    }

    /**
     * Inserts one manual_assets row per array entry, reusing one ContentValues that is cleared for
     * each entry; parseTracking writes the nested tracking object before the asset row itself.
     */
    @Throws(Exception::class)
    private fun parseData(reader: JsonReader) {
        val contentValues = ContentValues()
        reader.beginArray()
        while (reader.hasNext()) {
            contentValues.clear()
            reader.beginObject()

            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "system_id" -> contentValues.put("system_id", reader.nextString())
                    "asset_name" -> contentValues.put("asset_name", reader.nextString())
                    "branch_name" -> contentValues.put("branch_name", reader.nextString())
                    "account_name" -> contentValues.put("account_name", reader.nextString())
                    "asset_number" -> contentValues.put("asset_number", reader.nextString())
                    "branch_code" -> contentValues.put("branch_code", reader.nextString())
                    "account_code" -> contentValues.put("account_code", reader.nextString())
                    "date_created" -> contentValues.put("date_created", reader.nextString())
                    "tracking" -> parseTracking(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            // Downloaded assets are stored with uploaded set to 1.
            contentValues.put("uploaded", 1)
            // SQLiteDatabase.insert returns -1 on a constraint failure instead of throwing, so a
            // rejected row does not stop the page.
            db.insert("manual_assets", null, contentValues)
        }
        reader.endArray()
    }

    /**
     * The tracking object is read into its own ContentValues so its keys, several of which the
     * asset also has, do not mix into the asset row. Its elements are inserted first, then the
     * manual_asset_tracking row.
     */
    @Throws(Exception::class)
    private fun parseTracking(reader: JsonReader) {
        val contentValues = ContentValues()
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.nextName()) {
                "tracking_system_id" -> contentValues.put("tracking_system_id", reader.nextString())
                "branch_name" -> contentValues.put("branch_name", reader.nextString())
                "account_name" -> contentValues.put("account_name", reader.nextString())
                "asset_number" -> contentValues.put("asset_number", reader.nextString())
                "asset_name" -> contentValues.put("asset_name", reader.nextString())
                "branch_code" -> contentValues.put("branch_code", reader.nextString())
                "account_code" -> contentValues.put("account_code", reader.nextString())
                "visit_number" -> contentValues.put("visit_number", reader.nextString())
                "asset_system_id" -> contentValues.put("asset_system_id", reader.nextString())
                "datetime_created" -> contentValues.put("datetime_created", reader.nextString())
                "latitude" -> contentValues.put("latitude", reader.nextString())
                "longitude" -> contentValues.put("longitude", reader.nextString())
                "elements" -> parseElements(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        contentValues.put("uploaded", 1)
        db.insert("manual_asset_tracking", null, contentValues)
    }

    /**
     * Each answered form element becomes a row of manual_asset_answered_forms; the element carries
     * its own tracking_system_id and asset_system_id instead of taking them from the enclosing
     * objects.
     */
    @Throws(Exception::class)
    private fun parseElements(reader: JsonReader) {
        val contentValues = ContentValues()
        reader.beginArray()

        while (reader.hasNext()) {
            contentValues.clear()
            reader.beginObject()

            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "tracking_system_id" -> contentValues.put("tracking_system_id", reader.nextString())
                    "form_code" -> contentValues.put("form_code", reader.nextString())
                    "question" -> contentValues.put("question", reader.nextString())
                    "answer" -> contentValues.put("answer", reader.nextString())
                    "asset_system_id" -> contentValues.put("asset_system_id", reader.nextString())
                    "asset_number" -> contentValues.put("asset_number", reader.nextString())
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            db.insert("manual_asset_answered_forms", null, contentValues)
        }
        reader.endArray()
    }
}
