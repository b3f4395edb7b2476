/*
 * Downloads product categorization records page by page from the sync server and mirrors them into
 * the local product_categorizations table. The constructor loads the stored credentials and last
 * sync time as request parameters and compiles one insert statement that every row reuses. Each
 * page's response arrives in onDownloadOrUploadComplete, which reads the page header and passes
 * the data array to parseData. There each record is either upserted or deleted. All pages share
 * one database transaction, which is committed only after the last page and rolled back on any
 * error.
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
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Download product categorization
 *
 * Params: username, password, company id, last download date time
 */

internal class ProductCategorizationDownload(context: Context) : SyncDownload() {

    /**
     * Writable handle from the shared RenbedorDatabase; every page's inserts and deletes go through
     * it inside one transaction.
     */
    private var database: SQLiteDatabase

    /**
     * Compiled once in the constructor and reused for every row; it is rebound per record and its
     * bindings are cleared after each one.
     */
    private var statement: SQLiteStatement

    /**
     * Page number of the response being handled; it begins at 1 and is bumped past the last page
     * once paging ends.
     */
    private var currentPage = 1

    private var totalDataCount: Int = 0

    /**
     * Page count reported by the server, re-read from each page; if it is missing it stays 0, so
     * the first page is also the last.
     */
    private var pageCount: Int = 0

    /**
     * Records handled so far across all pages, used as the numerator of the progress broadcast.
     */
    private var dataCount: Int = 0
    private lateinit var context: Context

    /**
     * Makes the sync date switch to the server date only once, on the first record of the whole
     * download.
     */
    private var updatedLastSyncDateTime: Boolean = false
    private var lastSyncDateTime : String?=null

    override fun getUrl(): String {
        return "https://api.sync-host.example/api/DownloadProductCategorization/download"
    }

    override fun getName(): String {
        return SyncDataType.PRODUCT_CATEGORIZATIONS_DOWNLOAD.toString()
    }


    /**
     * The stored last sync time is set as the sync date before any data is read, so an empty
     * download keeps it unchanged.
     */
    init {
        val mPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        database = RenbedorDatabase.getInstance(context).writableDatabase
        this.context = context

        //get the last sync time
        val lastSyncTime=getLastSyncTime(context)

        //set the date time for last download time
        setSyncDate(lastSyncTime)

        //set the parameters for downloading

        setParam("username", AesHelper.decrypt(mPreferences.getString("username", "")))
        setParam("password", AesHelper.decrypt(mPreferences.getString("password", "")))
        setParam("company_id", mPreferences.getString("company_id",""))

        setParam("last_download_date_time",lastSyncTime)



        // Placeholder order fixes the bind indexes used in parseData: 1 is online_id and 10 is
        // npd.
        statement = database.compileStatement("INSERT OR REPLACE INTO product_categorizations(" +
                                                      "online_id," +
                                                      "product_code," +
                                                      "product_name," +
                                                      "type_of_categorization," +
                                                      "description," +
                                                      "validity_period_from," +
                                                      "validity_period_to," +
                                                      "account_classification_code," +
                                                      "mrsl," +
                                                      "npd" +
                                                      ") VALUES(?,?,?,?,?,?,?,?,?,?)")


    }


    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {

        // With no response body, any transaction left open by earlier pages is ended without
        // success, which rolls those pages back.
        if (stream == null) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            return false
        }

        // Only the first page opens the transaction; later pages run inside it, so nothing is
        // written unless every page succeeds.
        if (currentPage == 1) {
            database.beginTransaction()
        }

        try {

            var message = ""

            // Wrap response stream in a reader and start feeding into parser
            val reader = JsonReader(InputStreamReader(stream, "UTF-8"))
            reader.beginObject()
            var hasError = false
            while (reader.hasNext()) {

                val key = reader.nextName()
                // A null value is skipped, so the field keeps whatever it held before, or its
                // default.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (key) {
                    total_data -> {
                        totalDataCount = reader.nextInt()
                    }
                    total_page -> {
                        pageCount = reader.nextInt()
                    }
                    // parseData reads this field when it applies the sync date, so the server date
                    // is used only if this key comes before data in the response.
                    current_server_date -> {
                        lastSyncDateTime = reader.nextString()
                    }
                    data -> {
                            parseData(reader)
                        }

                    has_error -> {
                            hasError = reader.nextBoolean()
                        }
                    json_message -> {
                            message = reader.nextString()
                        }
                    else -> {
                            reader.skipValue()
                        }
                }
            }

            reader.endObject()
            reader.close()
            stream.close()

            // isOkay is used to check whether all data is downloaded or not
            var isOkay = true

            // A server-side error ends the transaction without marking it successful, so rows from
            // every earlier page are discarded too.
            if (hasError) {
                isOkay = false
                setMessage(message)
                database.endTransaction()
            } else if (currentPage ++ < pageCount) {
                isOkay = startDownloadOrUpload(getUrl()+"?page="+currentPage)
            } else {
                // Reached only for the final page without error; this is the single commit for all
                // pages.
                database.setTransactionSuccessful()
                database.endTransaction()
            }

            return isOkay

        } catch (e: Exception) {
            // A parse or database failure rolls back everything collected so far, and the
            // exception text becomes the sync message.
            if (database.inTransaction()){
                database.endTransaction()
            }
            setMessage(e.message)
            e.printStackTrace()
            return false
        }

    }


    //parsing json  data
    @Throws(IOException::class)
    private fun parseData(reader: JsonReader) {
        // Start parsing data array
        reader.beginArray()
        while (reader.hasNext()) {

            // Runs on the first array element only, so a response whose data array is empty never
            // moves the sync date forward.
            if (!updatedLastSyncDateTime){
                setSyncDate(lastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            //set holding variables
            var deleted = false
            // Kept apart from the binding so a deleted record can be matched by its server id.
            var onlineId: Long? = null

            // Start parsing product categorization object
            reader.beginObject()

            //start reading process for a product categorization
            while (reader.hasNext()) {
                val key = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }
                when (key) {
                    JSON_ID -> {
                        val id = reader.nextInt()
                        onlineId = id.toLong()
                        statement.bindLong(1, id.toLong())
                    }
                    "product_code" -> statement.bindString(2, reader.nextString())
                    "product_name" -> statement.bindString(3, reader.nextString())
                    // Each key binds to the column position given in the compiled insert; keys
                    // that are not listed are skipped.
                    TYPE_OF_CATEGORIZATION -> statement.bindString(4,reader.nextString())
                    "description" -> statement.bindString(5,reader.nextString())
                    "validity_period_from"-> statement.bindString(6,
                                                              DateTimeUtils.removedTDateTimeGetYmd(reader.nextString())
                                                             )
                    "validity_period_to" -> statement.bindString(7,
                                                                DateTimeUtils.removedTDateTimeGetYmd(reader.nextString())
                                                            )

                    "account_classification_code" -> statement.bindString(8,reader.nextString())
                    "mrsl" ->statement.bindLong(9,if (reader.nextInt()==1) 1 else 0)
                    "npd" -> statement.bindLong(10,if (reader.nextInt()==1) 1 else 0)
                    // Only the value 1 marks a deletion; any other integer keeps the record.
                    DELETED -> deleted = reader.nextInt().toLong() == 1.toLong()
                    else -> reader.skipValue()
                }

            }
            reader.endObject()



            // Save data to database
            if (deleted) {
                // A deleted record removes the local row with that online_id and is never
                // inserted, even though its fields were bound.
                database.delete("product_categorizations", "online_id = ?", arrayOf(onlineId.toString()))
            } else {
                statement.execute()
            }
            // Clearing the bindings stops values from this record leaking into the next one;
            // columns a later record omits are inserted as null.
            statement.clearBindings()

            // Reports the running count against the server's total, with this download's name
            // placed in the localized message.
            sendProgressUpdateBroadcast(context,
                                        ++dataCount,
                                        totalDataCount,
                                        String.format(context.getString(R.string.main_sync_msg_download), name))
        }
        reader.endArray()
    }


    /**
     * Key names expected in the page header and in each element of the data array.
     */
    companion object {
        // The JSON object keys of the response and of each data in data array
        const val JSON_ID = "id"
        const val TYPE_OF_CATEGORIZATION = "type_of_categorization"
        const val DELETED = "deleted"
        const val has_error = "has_error"
        const val json_message = "message"


        const val total_data = "total_data_count"
        const val total_page = "total_page"
        const val current_server_date = "current_server_date"
        const val data = "data"
    }

}
