/*
 * Downloads purchase order number series from a paged JSON endpoint into the
 * purchase_order_number_series table, and keeps the selected series range in shared preferences.
 * The constructor reads credentials and the last download time from preferences and passes them to
 * setParam. It also compiles one reusable INSERT OR REPLACE statement and opens a transaction that
 * stays open across every page. onDownloadOrUploadComplete reads each response object and hands
 * the data array to parseData, which executes or deletes one row per element; it then requests the
 * next page or commits. A null stream, a has_error response or an exception ends the transaction
 * without marking it successful, which discards rows from earlier pages too.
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

class PurchaseOrderNumberSeriesDownload (context: Context): SyncDownload() {
    private lateinit var database: SQLiteDatabase
    private lateinit var statement: SQLiteStatement
    /**
     * Makes parseData pass the server date to setSyncDate once per download, on the first data row
     * of any page.
     */
    private var updatedLastSyncDateTime = false
    private var pageCount = 0
    /**
     * One-based index of the page just parsed; it is advanced in onDownloadOrUploadComplete before
     * the next page is requested.
     */
    private var currentPage: Int = 1
    private var totalDataCount = 0
    /**
     * Counts rows handled across all pages and is never reset, so progress runs from 1 up to
     * total_data over the whole download.
     */
    private var dataCount = 0
    private var lastSyncDateTime: String? = null

    private var prefs: SharedPreferences
    private var editor : SharedPreferences.Editor
    private var context: Context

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
        this.database = RenbedorDatabase.getInstance(context).writableDatabase
        prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)!!
        editor = prefs!!.edit()
        this.context = context

        // The stored time goes to setSyncDate now and is sent as last_download_date_time;
        // parseData calls setSyncDate again with the server date only if a data row arrives.
        val lastSyncDate = getLastSyncTime(context)
        setSyncDate(lastSyncDate)
        // Credentials are kept encrypted in preferences and decrypted with AesHelper before being
        // passed to setParam.
        setParam("username", AesHelper.decrypt(prefs!!.getString("username", "")))
        setParam("password", AesHelper.decrypt(prefs!!.getString("password", null)))
        setParam("company_id", prefs!!.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncDate)

        // The nine placeholders follow this column order, and parseData binds by these indices;
        // INSERT OR REPLACE lets a re-sent row replace one that conflicts on a unique key.
        this.statement = database.compileStatement("INSERT OR REPLACE INTO purchase_order_number_series(id,first_series_number_from,first_series_number_to,second_series_number_from,second_series_number_to,third_series_number_from,third_series_number_to,override,count) VALUES(?,?,?,?,?,?,?,?,?)")
        // The transaction is closed only inside onDownloadOrUploadComplete, so it stays open on
        // this connection until that method reaches an end path.
        database.beginTransaction()
    }

    override fun getUrl(): String {
        return "https://api.salesplatform.example/api/DownloadPurchaseOrderNumberSeries/download"
    }

    override fun getName(): String {
        return SyncDataType.PURCHASE_ORDER_NUMBER_SERIES.toString()
    }

    /**
     * Returns true only after the last page is parsed and committed; returns false for a null
     * stream, a has_error response or any exception.
     */
    override fun onDownloadOrUploadComplete(stream: InputStream?) : Boolean{
        if(stream == null) {
            if (database.inTransaction())
                database.endTransaction()
            return false
        }
        else {
            try  {
                val reader = JsonReader(InputStreamReader(stream, "UTF-8"))
                reader.beginObject()
                var hasError = false
                var errorMessage = ""
                while (reader.hasNext()) {

                    val key = reader.nextName()

                    // A JSON null is skipped so that nextInt or nextString never reads it, and the
                    // matching field keeps its previous value.
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue()
                        continue
                    }

                    when(key) {
                        TOTAL_DATA -> totalDataCount = reader.nextInt()
                        TOTAL_PAGE -> pageCount = reader.nextInt()
                        CURRENT_SERVER_DATE -> lastSyncDateTime = reader.nextString()
                        // Rows are written while the array is read, so the first row passes the
                        // server date only if current_server_date comes before data in the object;
                        // otherwise null is passed.
                        DATA -> parseData(reader)

                        HAS_ERROR -> hasError = reader.nextBoolean()
                        MESSAGE -> errorMessage = reader.nextString()
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                reader.close()
                stream.close()
                // has_error is checked only after the whole object is read, so this page's rows
                // were already executed; ending without setTransactionSuccessful rolls them back
                // along with earlier pages.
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
                if(database.inTransaction())
                    database.endTransaction()
                setMessage(e.message)
                e.printStackTrace()
                return false
            }
        }
    }

    private fun parseData(reader: JsonReader) {
        reader.beginArray()

        while (reader.hasNext()) {
            if(!updatedLastSyncDateTime) {
                setSyncDate(lastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()

            // Clearing the previous row's values means that a field missing or null in this object
            // is inserted as NULL and not carried over.
            statement.clearBindings()
            // If the object has no id, this stays -1, and a deleted entry then targets id -1.
            var id = -1
            var seriesNumberFrom = 0
            var seriesNumberTo = 0
            var seriesNumber2From = 0
            var seriesNumber2To = 0
            var seriesNumber3From = 0
            var seriesNumber3To = 0
            var override = 0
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
                    "first_series_number_from" -> {
                        seriesNumberFrom = reader.nextInt()
                        statement.bindLong(2, seriesNumberFrom.toLong())
                    }
                    "first_series_number_to" -> {
                        seriesNumberTo = reader.nextInt()
                        statement.bindLong(3, seriesNumberTo.toLong())
                    }
                    "second_series_number_from" -> {
                        seriesNumber2From = reader.nextInt()
                        statement.bindLong(4, seriesNumber2From.toLong())
                    }
                    "second_series_number_to" -> {
                        seriesNumber2To = reader.nextInt()
                        statement.bindLong(5, seriesNumber2To.toLong())
                    }
                    "third_series_number_from" -> {
                        seriesNumber3From = reader.nextInt()
                        statement.bindLong(6, seriesNumber3From.toLong())
                    }
                    "third_series_number_to" -> {
                        seriesNumber3To = reader.nextInt()
                        statement.bindLong(7, seriesNumber3To.toLong())
                    }
                    "override" -> {
                        // The series fields must come before override in the object; any not read
                        // yet are still 0 when the range is chosen below.
                        override = reader.nextInt()
                        statement.bindLong(8, override.toLong())

                        // Pick the range of the selected series; the count is reset when the selection changed
                        var startSeriesNumber = 0
                        var endSeriesNumber = 0

                        // Values other than 1, 2 or 3 leave the range at 0 to 0.
                        if(override == 1) {
                            startSeriesNumber = seriesNumberFrom
                            endSeriesNumber = seriesNumberTo
                        }
                        else if(override == 2) {
                            startSeriesNumber = seriesNumber2From
                            endSeriesNumber = seriesNumber2To
                        }
                        else if(override == 3) {
                            startSeriesNumber = seriesNumber3From
                            endSeriesNumber = seriesNumber3To
                        }

                        // Example: stored override 1 with range 100–199, and a response with
                        // override 2 and second series 200–299. The selection differs, so count is
                        // bound to 0 and 200–299 is queued. If override 1 and 100–199 both match,
                        // neither branch binds, and count is inserted as NULL.
                        if(override != prefs.getInt("sales_invoice_number_series_override", -1)) {
                            statement.bindLong(9, 0)
                                putSeriesSettingPref(startSeriesNumber,endSeriesNumber)
                        }
                        else if(override == prefs.getInt("sales_invoice_number_series_override", -1)) {
                            if(startSeriesNumber != prefs.getInt("sales_invoice_number_series_from", -1) ||
                                endSeriesNumber != prefs.getInt("sales_invoice_number_series_to", -1)) {
                                statement.bindLong(9, 0)
                                putSeriesSettingPref(startSeriesNumber,endSeriesNumber)
                            }
                        }

                        // The override is stored after the comparison so that the next download
                        // compares against it; this commit also writes the range queued by
                        // putSeriesSettingPref.
                        editor!!.putInt("sales_invoice_number_series_override", override!!)
                        editor!!.commit()
                        editor!!.apply()

                    }
                    DELETED -> {
                        val value = reader.nextInt()
                        isDeleted = value == 1
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // A deleted entry is removed by id and its bindings are not executed; the next
            // clearBindings discards them.
            if(isDeleted) {
                database.delete("purchase_order_number_series", "id =?", arrayOf(id.toString()))
            }
            else {
                statement.execute()
            }
            // Deleted and written rows both advance the progress count.
            sendProgressUpdateBroadcast(context, ++dataCount, totalDataCount, String.format(context.resources.getString(R.string.sync_msg_downloading), getName()))
        }
        reader.endArray()
    }

    /**
     * Only queues the values in the shared editor; the commit that follows in parseData writes
     * them.
     */
    private fun putSeriesSettingPref(seriesNumberFrom : Int, seriesNumberTo : Int) {
        editor!!.putInt("sales_invoice_number_series_from",seriesNumberFrom!!)
        editor!!.putInt("sales_invoice_number_series_to",seriesNumberTo!!)
    }
}
