/*
 * Downloads sales invoice number series rows page by page and upserts or deletes them in the local
 * table, while keeping the selected series and its range in shared preferences. The constructor
 * compiles the insert statement and opens the transaction, so a single transaction spans every
 * page. onDownloadOrUploadComplete reads the response envelope, hands the data array to parseData,
 * and then either requests the next page or commits. For each row, parseData binds the nine insert
 * parameters. When the override value arrives, it compares the selected range with the stored
 * preferences to decide whether the count column is bound to zero. Every path that ends the
 * download closes the statement.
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
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class SalesInvoiceNumberSeriesDownload(private val context: Context) : SyncDownload() {
    private val prefs: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * Shared by parseData and putSeriesSettingPref. Values put through it are written only when
     * parseData commits after an override field.
     */
    private val editor: SharedPreferences.Editor
    private val database: SQLiteDatabase
    private val statement: SQLiteStatement
    private var currentPage = 1
    private var pageCount = 0
    private var dataCount = 0
    private var totalDataCount = 0
    private var lastSyncDateTime: String? = null
    /**
     * Set once the server date has gone to setSyncDate, so that happens only for the first row
     * across all pages.
     */
    private var updatedLastSyncDateTime = false
    override fun getUrl(): String {
        return "https://api.salesapp.example/api/DownloadSalesInvoiceNumberSeries/download"
    }

    override fun getName(): String {
        return SyncDataType.SALES_INVOICE_NUMBER_SERIES.toString()
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        // A null stream means the request failed. The shared transaction is ended uncommitted and
        // the statement is closed, since no later page will reuse them.
        if (inputStream == null) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            statement.close()
            return false
        }
        var params: StringBuilder
        try {
            val jsonReader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            jsonReader.beginObject()
            var hasError = false
            var message = ""
            while (jsonReader.hasNext()) {
                val name = jsonReader.nextName()
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }
                when (name) {
                    // The error flag is only recorded here. Rows in the data array are still
                    // parsed and written, and are rolled back below when the flag is set.
                    HAS_ERROR -> hasError = jsonReader.nextBoolean()
                    TOTAL_DATA -> totalDataCount = jsonReader.nextInt()
                    TOTAL_PAGE -> pageCount = jsonReader.nextInt()
                    CURRENT_SERVER_DATE -> lastSyncDateTime = jsonReader.nextString()
                    DATA -> parseData(jsonReader)
                    MESSAGE -> message = jsonReader.nextString()
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()
            jsonReader.close()
            inputStream.close()
            // A server error ends the transaction uncommitted, which discards every page, and
            // reports the server's message.
            return if (hasError) {
                setMessage(message)
                database.endTransaction()
                statement.close()
                false
            } else if (currentPage++ < pageCount) {
                params = StringBuilder()
                params.append(getUrl()).append("?").append("page=").append(currentPage)
                startDownloadOrUpload(params.toString())
            } else {
                database.setTransactionSuccessful()
                database.endTransaction()
                statement.close()
                true
            }
        } catch (e: Exception) {
            // Any exception ends the open transaction uncommitted, closes the statement and falls
            // through to return false.
            if (database.inTransaction()) {
                database.endTransaction()
            }
            statement.close()
            setMessage(e.message)
            e.printStackTrace()
        }
        return false
    }

    @Throws(IOException::class)
    private fun parseData(jsonReader: JsonReader) {
        var deleted: Boolean
        var id: Int
        jsonReader.beginArray()
        while (jsonReader.hasNext()) {
            // lastSyncDateTime is non-null here only if current_server_date came before data in
            // the object. It is applied only when the array holds at least one row.
            if (!updatedLastSyncDateTime) {
                setSyncDate(lastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            jsonReader.beginObject()
            var seriesNumberFrom: Int
            var seriesNumberTo: Int
            // Series bounds read so far in this object, defaulting to 0. The override branch reads
            // them, so bounds that arrive after the override key are not seen there.
            var firstSeriesNumberFrom = 0
            var firstSeriesNumberTo = 0
            var secondSeriesNumberFrom = 0
            var secondSeriesNumberTo = 0
            var thirdSeriesNumberFrom = 0
            var thirdSeriesNumberTo = 0
            // Reset per row. clearBindings makes any parameter not bound below, including count,
            // NULL in the insert.
            id = -1
            deleted = false
            statement.clearBindings()
            while (jsonReader.hasNext()) {
                val name = jsonReader.nextName()
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }
                when (name) {
                    SalesInvoiceNumberSeriesTable.COLUMN_ONLINE_ID -> {
                        id = jsonReader.nextInt()
                        statement.bindLong(1, id.toLong())
                    }
                    DELETED -> deleted = jsonReader.nextInt() == 1
                    SalesInvoiceNumberSeriesTable.COLUMN_FIRST_SERIES_NUMBER_FROM -> {
                        firstSeriesNumberFrom = jsonReader.nextInt()
                        statement.bindLong(2,
                                firstSeriesNumberFrom.toLong())
                    }
                    SalesInvoiceNumberSeriesTable.COLUMN_FIRST_SERIES_NUMBER_TO -> {
                        firstSeriesNumberTo = jsonReader.nextInt()
                        statement.bindLong(3,
                                firstSeriesNumberTo.toLong())
                    }
                    SalesInvoiceNumberSeriesTable.COLUMN_SECOND_SERIES_NUMBER_FROM -> {
                        secondSeriesNumberFrom = jsonReader.nextInt()
                        statement.bindLong(4,
                                secondSeriesNumberFrom.toLong())
                    }
                    SalesInvoiceNumberSeriesTable.COLUMN_SECOND_SERIES_NUMBER_TO -> {
                        secondSeriesNumberTo = jsonReader.nextInt()
                        statement.bindLong(5,
                                secondSeriesNumberTo.toLong())
                    }
                    SalesInvoiceNumberSeriesTable.COLUMN_THIRD_SERIES_NUMBER_FROM -> {
                        thirdSeriesNumberFrom = jsonReader.nextInt()
                        statement.bindLong(6,
                                thirdSeriesNumberFrom.toLong())
                    }
                    SalesInvoiceNumberSeriesTable.COLUMN_THIRD_SERIES_NUMBER_TO -> {
                        thirdSeriesNumberTo = jsonReader.nextInt()
                        statement.bindLong(7,
                                thirdSeriesNumberTo.toLong())
                    }
                    SalesInvoiceNumberSeriesTable.COLUMN_OVERRIED -> {
                        val override = jsonReader.nextInt()
                        // Parameter 8 stores the override. Parameter 9, count, is bound to 0 only
                        // when this override or its range differs from what the preferences hold.
                        statement.bindLong(8, override.toLong())
                        // Pick the range of the selected series; the count is reset when the series or its range changed
                        when (override) {
                            1 -> {
                                seriesNumberFrom = firstSeriesNumberFrom
                                seriesNumberTo = firstSeriesNumberTo
                            }
                            2 -> {
                                seriesNumberFrom = secondSeriesNumberFrom
                                seriesNumberTo = secondSeriesNumberTo
                            }
                            3 -> {
                                seriesNumberFrom = thirdSeriesNumberFrom
                                seriesNumberTo = thirdSeriesNumberTo
                            }
                            else -> {
                                seriesNumberFrom = 0
                                seriesNumberTo = 0
                            }
                        }
                        // Example: stored override 2 with range 101 to 200, and incoming override
                        // 2 with second range 101 to 200, so neither branch binds count. An
                        // incoming override of 3 instead binds count to 0 and queues the third
                        // range. With nothing stored, the default -1 sends any other override into
                        // the first branch.
                        if (override != prefs.getInt("sales_invoice_number_series_override", -1)) {
                            statement.bindLong(9, 0)
                            putSeriesSettingPref(seriesNumberFrom, seriesNumberTo)
                        } else if (override == prefs.getInt("sales_invoice_number_series_override", -1)) {
                            if (seriesNumberFrom != prefs.getInt("sales_invoice_number_series_from", -1) ||
                                    seriesNumberTo != prefs.getInt("sales_invoice_number_series_to", -1)) {
                                statement.bindLong(9, 0)
                                putSeriesSettingPref(seriesNumberFrom, seriesNumberTo)
                            }
                        }
                        // commit also writes any from and to values that putSeriesSettingPref
                        // queued on the same editor.
                        editor.putInt("sales_invoice_number_series_override", override)
                        editor.commit()
                        editor.apply()
                    }
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()
            // A deleted row is removed by its online id; any other row replaces the stored row
            // with that id.
            if (deleted) {
                database.delete(SalesInvoiceNumberSeriesTable.TABLE_NAME,
                        SalesInvoiceNumberSeriesTable.COLUMN_ONLINE_ID + " =?",
                        arrayOf(id.toString()))
            } else {
                statement.execute()
            }
            // dataCount keeps growing across pages, so progress is measured against the server's
            // total_data.
            sendProgressUpdateBroadcast(context,
                    ++dataCount, totalDataCount,
                    String.format(context.resources.getString(R.string.sync_msg_downloading), getName()))
        }
        jsonReader.endArray()
    }

    /**
     * Only queues the values on the shared editor; the commit in parseData persists them.
     */
    private fun putSeriesSettingPref(seriesNumberFrom: Int, seriesNumberTo: Int) {
        editor.putInt("sales_invoice_number_series_from", seriesNumberFrom)
        editor.putInt("sales_invoice_number_series_to", seriesNumberTo)
    }

    /**
     * Keys of the response envelope, plus the per-row deleted flag, matched by the parsing loops.
     */
    companion object {
        const val DATA = "data"
        const val HAS_ERROR = "has_error"
        const val MESSAGE = "message"
        const val CURRENT_SERVER_DATE = "current_server_date"
        const val TOTAL_DATA = "total_data"
        const val TOTAL_PAGE = "total_page"
        const val DELETED = "deleted"
    }

    init {
        editor = prefs.edit()
        database = RenbedorDatabase.getInstance(context).writableDatabase
        // The stored last sync time is applied through setSyncDate and sent as
        // last_download_date_time. parseData later replaces the sync date with the server date.
        val lastSyncTime = getLastSyncTime(context)
        setSyncDate(lastSyncTime)
        setParam("username", AesHelper.decrypt(prefs.getString("username", "")))
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)))
        setParam("company_id", prefs.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncTime)
        statement = database.compileStatement(SalesInvoiceNumberSeriesTable.SQL_INSERT_OR_REPLACE)
        // Opened at construction rather than per page, so every page writes into this one
        // transaction until an ending path commits or abandons it.
        database.beginTransaction()
    }
}
