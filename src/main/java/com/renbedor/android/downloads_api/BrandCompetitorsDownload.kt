/*
 * Downloads brand competitor records page by page from the sync server and writes them into
 * brand_competitors inside one database transaction. The constructor sets the request parameters
 * from stored preferences, compiles the insert statement and opens the transaction, so the rows
 * from every page go into it. Each response goes through onDownloadOrUploadComplete, which hands
 * the record array to parseData and then either requests the next page or commits. Every failure
 * path ends the transaction without marking it successful, so rows from earlier pages are
 * discarded too.
 */
package com.renbedor.android.downloads_api

import android.content.Context
import android.content.SharedPreferences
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

class BrandCompetitorsDownload(val context: Context) : SyncDownload() {

    private val database = RenbedorDatabase.getInstance(context).writableDatabase
    private val statement: SQLiteStatement
    /**
     * Running row count across all pages, used as the progress numerator; it is never reset
     * between pages.
     */
    private var dataCount: Int = 0
    private var totalDataCount: Int = 0
    /**
     * Set from total_page in each response. It stays 0 if that key is absent or null, and then the
     * first page commits at once.
     */
    private var pageCount: Int = 0
    /**
     * 1-based number of the page being parsed; it is incremented after each response is read.
     */
    private var currentPage : Int = 1

    override fun getUrl(): String {
        return "https://api.syncserver.example/api/DownloadBrandCompetitors/download"
    }

    override fun getName(): String {
        return SyncDataType.BRAND_COMPETITORS_DOWNLOAD.toString()
    }

    private val preference: SharedPreferences

    init {
        currentPage = 1
        preference = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        setParam("username", AesHelper.decrypt(preference.getString("username", "")))
        setParam("password", AesHelper.decrypt(preference.getString("password", null)))
        setParam("company_id", preference.getString("company_id",""))

        // INSERT OR REPLACE overwrites a row that hits a unique constraint instead of failing, so
        // a record downloaded again updates in place.
        statement = database.compileStatement(
            "INSERT OR REPLACE INTO brand_competitors(id,competitor_brand,description)" +
                    " VALUES(?,?,?)"
        )
        // The transaction is opened once here, not per page, so it spans every page this instance
        // fetches and must be closed by one of the endTransaction calls in
        // onDownloadOrUploadComplete.
        database.beginTransaction()
    }

    override fun onDownloadOrUploadComplete(result: InputStream?) : Boolean {
        return if (result != null) {
                try
                {
                    val jsonReader = JsonReader(InputStreamReader(result, "UTF-8"))
                    jsonReader.beginObject()

                    var message = ""
                    var serverHasError: Boolean = false

                    while (jsonReader.hasNext()) {
                              val name = jsonReader.nextName()

                        // Null values are consumed and ignored, so a null total_page keeps
                        // pageCount at its previous value.
                        if (jsonReader.peek() === JsonToken.NULL) {
                            jsonReader.skipValue()
                            continue
                        }

                        when (name) {
                            TOTAL_DATA -> {
                                totalDataCount = jsonReader.nextInt()
                            }
                            TOTAL_PAGE -> {
                                pageCount = jsonReader.nextInt()
                            }
                            // the record array is sent under the company_id key
                            COMPANY_ID -> {
                                parseData(jsonReader)
                            }
                            MESSAGE -> {
                                message = jsonReader.nextString()
                            }
                            HAS_ERROR -> {
                                serverHasError = jsonReader.nextBoolean()
                            }
                            else -> {
                                jsonReader.skipValue()
                            }
                        }
                    }

                    jsonReader.endObject()
                    jsonReader.close()
                    result.close()

                    // has_error is checked only after the whole object is read, so rows parseData
                    // already inserted for this page, and for earlier pages, are rolled back with
                    // the transaction.
                    if (serverHasError) {
                       setMessage(message)
                        database.endTransaction()
                        return false
                    } else {
                        // Post-increment compares the page just parsed. With pageCount 3, page 1
                        // gives 1 < 3 and requests page 2, page 2 requests page 3, and page 3
                        // gives 3 < 3, which is false, so it commits. Whatever
                        // startDownloadOrUpload returns for the next page becomes this call's
                        // result.
                        return if (currentPage++ < pageCount) {
                            startDownloadOrUpload(getUrl() + "?page=" + currentPage)
                        } else {
                            database.setTransactionSuccessful()
                            database.endTransaction()
                            true
                        }
                    }
                }
                catch (e: Exception)
                {
                    // Guarded so that a transaction that is already closed is not ended twice.
                    // Ending it without setTransactionSuccessful rolls back every page.
                    if (database.inTransaction()) {
                        database.endTransaction()
                    }

                    setMessage(e.message)
                    e.printStackTrace()
                    return false
                }
        } else {
            // A null stream also rolls back everything written so far.
            if (database.inTransaction()) {
                database.endTransaction()
            }

            return false
        }
    }

    @Throws(IOException::class)
    private fun parseData(jsonReader: JsonReader) {

        jsonReader.beginArray()
        while (jsonReader.hasNext()) {
            jsonReader.beginObject()
            // Bindings are cleared before each record, so a field that is missing or null is
            // written as NULL and never keeps the previous record's value.
            statement.clearBindings()

            while (jsonReader.hasNext()) {
                val name = jsonReader.nextName()

                if (jsonReader.peek() === JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }

                when (name) {
                    "id" -> {
                        val onlineId = jsonReader.nextInt()
                        statement.bindLong(1, onlineId.toLong())
                    }
                    "competitor_brand" -> {
                        statement.bindString(2, jsonReader.nextString())
                    }
                    "description" -> {
                        statement.bindString(3, jsonReader.nextString())
                    }
                    else -> {
                        jsonReader.skipValue()
                    }
                }
            }

            jsonReader.endObject()
            // The row is written only once the object is closed, so the fields may arrive in any
            // order.
            statement.execute()

            // dataCount keeps counting across pages, so the broadcast shows overall progress
            // against total_data.
            sendProgressUpdateBroadcast(context, ++dataCount, totalDataCount,
                String.format(context.resources.getString(R.string.sync_msg_downloading), getName())
            )
        }
        jsonReader.endArray()
    }

    companion object {
        const val HAS_ERROR = "has_error"
        const val MESSAGE = "message"
        const val COMPANY_ID = "company_id"
        const val TOTAL_DATA = "total_data"
        const val TOTAL_PAGE = "total_page"
        const val DELETED = "deleted"
    }
}
