/*
 * Downloads upsell activities page by page from a sync endpoint and stores them in local SQLite
 * tables, together with their new SKUs, promoted SKUs and assigned account classifications. The
 * constructor reads credentials and the last sync time from shared preferences, sets them as
 * request parameters and compiles four reusable INSERT OR REPLACE statements. Each response page
 * reaches onDownloadOrUploadComplete, which streams the JSON; parseData walks the data array and
 * passes nested objects to three child parsers, each of which binds, executes and clears its own
 * statement. One transaction is opened on page 1 and held across page requests; it is committed
 * after the last page and ended without commit on a missing stream, a server error or an
 * exception.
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

class UpsellActivityDownload(context: Context) : SyncDownload() {

    /**
     * Each statement is compiled once and reused for every row; clearBindings after each row stops
     * one row's values leaking into the next, so a column the JSON omits is written as NULL.
     */
    private lateinit var newProductStatement: SQLiteStatement
    private lateinit var promotedProductStatement: SQLiteStatement
    private lateinit var upsellStatement: SQLiteStatement
    private lateinit var upsellAccountClassificationStatement: SQLiteStatement
    private lateinit var database: SQLiteDatabase
    private lateinit var context: Context

    init {
        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        database = RenbedorDatabase.getInstance(context).writableDatabase
        this.context = context
        // The stored time is sent as the request's starting point and set as the sync date for
        // now; parseData later replaces the sync date with the server's date once rows arrive.
        val lastDownloadDate = getLastSyncTime(context)
        setSyncDate(lastDownloadDate)
        // Credentials are kept encrypted in preferences and are decrypted only to be sent as
        // request parameters.
        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", "")))
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", "")))
        setParam("company_id", sharedPreferences.getString("company_id", ""))

        setParam("last_download_date_time", lastDownloadDate)

        //upsell_activity
        upsellStatement = database.compileStatement(
            """
            INSERT OR REPLACE INTO upsell_activity (
                id,
                unique_id,
                upsell_activity_type,
                name,
                description,
                effective_start_date,
                effective_end_date,
                image_or_video_path,
                status
            ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        """
        )
        //upsell_activity_new_skus
        newProductStatement = database.compileStatement(
            """
            INSERT OR REPLACE INTO upsell_activity_new_skus (
                id,
                upsell_activity_unique_id,
                new_product_id,
                product_name,
                product_code
            ) VALUES (?, ?, ?, ?, ?)
        """
        )
        //upsell_activity_promoted_skus
        promotedProductStatement = database.compileStatement(
            """
            INSERT OR REPLACE INTO upsell_activity_promoted_skus (
                id,
                upsell_activity_unique_id,
                promoted_product_id,
                product_name,
                product_code
            ) VALUES (?, ?, ?, ?, ?)
        """
        )

        //upsell_activity_assigned_account_classifications
        upsellAccountClassificationStatement = database.compileStatement(
            """
            INSERT OR REPLACE INTO upsell_activity_assigned_account_classifications (
                id,
                upsell_activity_unique_id,
                account_classification_id,
                account_classification_code
            ) VALUES (?, ?, ?, ?)
        """
        )
    }

    override fun getUrl(): String {
        return "https://api.sync-service.example/api/DownloadUpsell/downloadUpsell"
    }

    override fun getName(): String {
        return SyncDataType.UPSELL_ACTIVITIES_DOWNLOAD.toString()
    }

    /**
     * These counters persist across page calls: totalDataCount and pageCount are overwritten by
     * each page's header, currentPage starts at 1, and dataCount keeps growing so progress spans
     * all pages.
     */
    private var totalDataCount = 0
    private var pageCount = 0
    private var lastSyncDateTime: String? = null
    private var currentPage = 1
    private var dataCount = 0
    /**
     * Guards the sync-date update so it happens once, on the first row seen in any page.
     */
    private var updatedLastSyncDateTime = false

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        // Ending the transaction without setTransactionSuccessful rolls back every page written so
        // far.
        if (inputStream == null) {
            if (database.inTransaction())
                database.endTransaction()
            return false
        }
        // One transaction spans all pages; it is committed after the last page
        if (currentPage == 1)
            database.beginTransaction()
        var continueDownloading = true
        try {
            val jsonReader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            jsonReader.beginObject()
            var message = ""
            var hasError = false
            while (jsonReader.hasNext()) {
                val tag = jsonReader.nextName()
                // A null value is skipped, so its column stays unbound and is written as NULL.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }
                if (tag == null) {
                    jsonReader.skipValue()
                    continue
                }
                when (tag) {
                    TOTAL_DATA -> totalDataCount = jsonReader.nextInt()
                    TOTAL_PAGE -> pageCount = jsonReader.nextInt()
                    CURRENT_SERVER_DATE -> lastSyncDateTime = jsonReader.nextString()
                    DATA -> parseData(jsonReader)
                    HAS_ERROR -> hasError = jsonReader.nextBoolean()
                    JSON_MESSAGE -> message = jsonReader.nextString()
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()
            jsonReader.close()
            inputStream.close()
            // A server-reported error keeps its message for the caller and rolls back all pages.
            if (hasError) {
                setMessage(message)
                database.endTransaction()
                return false
            }
            // Post-increment compares the page just handled, then advances. With pageCount 3: page
            // 1 requests page=2, page 2 requests page=3, and page 3 fails 3 < 3 and commits. A
            // missing or zero total_page commits after page 1.
            if (currentPage++ < pageCount) {
                val endPoint = getUrl() + "?page=$currentPage"
                // The request result becomes this call's return value, and the transaction is left
                // open for the next page.
                continueDownloading = startDownloadOrUpload(endPoint)
            } else {
                database.setTransactionSuccessful()
                database.endTransaction()
            }
        } catch (e: Exception) {
            if (database.inTransaction())
                database.endTransaction()
            setMessage(e.message)
            e.printStackTrace()
            return false
        }
        return continueDownloading
    }

    /**
     * Reads the data array of upsell activities. Each object binds into upsellStatement by column
     * index, whatever the key order, and is then either inserted or deleted.
     */
    private fun parseData(jsonReader: JsonReader) {
        jsonReader.beginArray()
        while (jsonReader.hasNext()) {
            // lastSyncDateTime holds the server date only if current_server_date comes before data
            // in the page object; otherwise this passes null or the previous page's value.
            if (!updatedLastSyncDateTime) {
                setSyncDate(lastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            jsonReader.beginObject()
            // If the object has no id, id stays -1 and a delete targets id -1.
            var id: Int = -1
            var deleted = false
            while (jsonReader.hasNext()) {
                val tag = jsonReader.nextName()
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }
                if (tag == null) {
                    jsonReader.skipValue()
                    continue
                }
                when (tag) {
                    "id" -> {
                        id = jsonReader.nextInt()
                        upsellStatement.bindLong(1, id.toLong())
                    }
                    "unique_id" -> upsellStatement.bindString(2, jsonReader.nextString())
                    "upsell_activity_type" -> upsellStatement.bindLong(3, jsonReader.nextLong())
                    "name" -> upsellStatement.bindString(4, jsonReader.nextString())
                    "description" -> upsellStatement.bindString(5, jsonReader.nextString())
                    "effective_start_date" -> upsellStatement.bindString(6, jsonReader.nextString())
                    "effective_end_date" -> upsellStatement.bindString(7, jsonReader.nextString())
                    "image_or_video_path" -> upsellStatement.bindString(8, jsonReader.nextString())
                    "status" -> {
                        // The JSON boolean is stored as 1 or 0.
                        val status = jsonReader.nextBoolean()
                        upsellStatement.bindLong(9, if (status) 1 else 0)
                    }
                    // Child objects are written as soon as they are read, before the parent row,
                    // within the same transaction; each key holds one object, not an array.
                    NEW_SKU -> parseNewProducts(jsonReader)
                    PROMOTED_SKU -> parsePromotedProducts(jsonReader)
                    ASSIGNMENT -> parseAccountClassification(jsonReader)
                    DELETED -> deleted = jsonReader.nextBoolean()
                    else -> {
                        jsonReader.skipValue()
                    }
                }
            }
            jsonReader.endObject()
            // A deleted activity removes only its own row by id; its child rows are left as they
            // are, and the values bound to the parent are discarded by clearBindings.
            if (deleted) {
                val args = arrayOf(id.toString())
                database.delete("upsell_activity", "id = ?", args)
            } else {
                upsellStatement.execute()
            }
            upsellStatement.clearBindings()
            // One progress broadcast per activity row, counted against the server's
            // total_data_count.
            sendProgressUpdateBroadcast(
                context,
                ++dataCount,
                totalDataCount,
                String.format(context.getString(R.string.main_sync_msg_download), getName())
            )
        }
        jsonReader.endArray()
    }

    /**
     * Reads one new-SKU object into newProductStatement and then inserts it, or deletes it by id
     * when flagged.
     */
    private fun parseNewProducts(jsonReader: JsonReader) {
        var id = -1
        jsonReader.beginObject()
        var deleted = false
        while (jsonReader.hasNext()) {
            val tag = jsonReader.nextName()
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.skipValue()
                continue
            }
            if (tag == null) {
                jsonReader.skipValue()
                continue
            }
            when (tag) {
                "id" -> {
                    id = jsonReader.nextInt()
                    newProductStatement.bindLong(1, id.toLong())
                }
                "upsell_activity_unique_id" -> newProductStatement.bindString(2, jsonReader.nextString())
                "new_product_id" -> newProductStatement.bindString(3, jsonReader.nextString())
                "product_name" -> newProductStatement.bindString(4, jsonReader.nextString())
                "product_code" -> newProductStatement.bindString(5, jsonReader.nextString())
                DELETED -> {
                    // Child rows mark deletion as the integer 1, unlike the boolean on parent
                    // rows; any other number means keep.
                    val dataDeleted = jsonReader.nextInt()
                    deleted = dataDeleted == 1
                }
                else -> jsonReader.skipValue()
            }
        }
        jsonReader.endObject()
        if (deleted) {
            val args = arrayOf(id.toString())
            database.delete("upsell_activity_new_skus", "id = ?", args)
        } else {
            newProductStatement.execute()
        }
        newProductStatement.clearBindings()
    }

    /**
     * Same as parseNewProducts, except that the upsell activity unique id is also kept so the
     * insert can be skipped when it is absent.
     */
    private fun parsePromotedProducts(jsonReader: JsonReader) {
        var id = -1
        var upsellActivityUniqueId: String? = null
        jsonReader.beginObject()
        var deleted = false
        while (jsonReader.hasNext()) {
            val tag = jsonReader.nextName()
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.skipValue()
                continue
            }
            if (tag == null) {
                jsonReader.skipValue()
                continue
            }
            when (tag) {
                "id" -> {
                    id = jsonReader.nextInt()
                    promotedProductStatement.bindLong(1, id.toLong())
                }
                "upsell_activity_unique_id" -> {
                    upsellActivityUniqueId = jsonReader.nextString()
                    promotedProductStatement.bindString(2, upsellActivityUniqueId)
                }
                "promoted_product_id" -> promotedProductStatement.bindString(3, jsonReader.nextString())
                "product_name" -> promotedProductStatement.bindString(4, jsonReader.nextString())
                "product_code" -> promotedProductStatement.bindString(5, jsonReader.nextString())
                DELETED -> {
                    val dataDeleted = jsonReader.nextInt()
                    deleted = dataDeleted == 1
                }
                else -> {
                    jsonReader.skipValue()
                }
            }
        }
        jsonReader.endObject()
        if (deleted) {
            val args = arrayOf(id.toString())
            database.delete(
                "upsell_activity_promoted_skus",
                "id = ?",
                args
            )
        } else if (!upsellActivityUniqueId.isNullOrBlank()) {
            promotedProductStatement.execute()
        }
        promotedProductStatement.clearBindings()
    }

    /**
     * Reads one assigned-account-classification object; the ids bind to parameters 1 and 2 and the
     * classification fields to 3 and 4, whatever the key order.
     */
    private fun parseAccountClassification(jsonReader: JsonReader) {
        var id = -1
        jsonReader.beginObject()
        var deleted = false
        while (jsonReader.hasNext()) {
            val tag = jsonReader.nextName()
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.skipValue()
                continue
            }
            if (tag == null) {
                jsonReader.skipValue()
                continue
            }
            when (tag) {
                "account_classification_id" -> upsellAccountClassificationStatement.bindString(3, jsonReader.nextString())
                "account_classification_code" -> upsellAccountClassificationStatement.bindString(4, jsonReader.nextString())
                "id" -> {
                    id = jsonReader.nextInt()
                    upsellAccountClassificationStatement.bindLong(1, id.toLong())
                }
                "upsell_activity_unique_id" -> upsellAccountClassificationStatement.bindString(2, jsonReader.nextString())
                DELETED -> {
                    val dataDeleted = jsonReader.nextInt()
                    deleted = dataDeleted == 1
                }
                else -> {
                    jsonReader.skipValue()
                }
            }
        }
        jsonReader.endObject()
        if (deleted) {
            val args = arrayOf(id.toString())
            database.delete(
                "upsell_activity_assigned_account_classifications",
                "id = ?",
                args
            )
        } else {
            upsellAccountClassificationStatement.execute()
        }
        upsellAccountClassificationStatement.clearBindings()
    }

    /**
     * JSON keys for the page header, for the rows and for the nested child objects.
     */
    companion object {
        const val TOTAL_DATA = "total_data_count"
        const val TOTAL_PAGE = "total_page"
        const val HAS_ERROR = "has_error"
        const val CURRENT_SERVER_DATE = "current_server_date"
        const val DATA = "data"
        const val DELETED = "deleted"
        const val NEW_SKU = "AppUpsellActivityNewSkus"
        const val PROMOTED_SKU = "AppUpsellActivityPromotedSkus"
        const val ASSIGNMENT = "AppUpsellActivityAssignedAccountClassifications"
        const val JSON_MESSAGE = "message"
    }
}
