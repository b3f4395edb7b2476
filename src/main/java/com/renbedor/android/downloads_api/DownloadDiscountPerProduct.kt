/*
 * Downloads per-product discounts from a paged JSON endpoint and writes them to the local
 * discounts and discounts_product_conditions tables. The constructor sets the credentials and last
 * sync time as request parameters, compiles both insert statements and opens a database
 * transaction. onDownloadOrUploadComplete then streams each response: parseData writes one
 * discount row per array element, and readProductConditions writes the nested condition row. Later
 * pages are requested inside the same transaction. It is committed only after the last page
 * arrives with no error flag, and rolled back on an error flag, an exception or a null response.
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

class DownloadDiscountPerProduct(private val context: Context) : SyncDownload() {

    private val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private val discountStatement: SQLiteStatement
    private val productConditionStatement: SQLiteStatement

    /**
     * Page counter that is compared with pageCount and then incremented to build the next page
     * request; a current_page key in the response overwrites it first.
     */
    private var currentPage = 1
    /**
     * Rows processed so far across all pages, used as the numerator of the progress broadcast.
     */
    private var dataCount: Int = 0
    private var totalDataCount: Int = 0
    private var pageCount: Int = 0
    /**
     * Server time from current_server_date; the first data row of the session passes it to
     * setSyncDate.
     */
    private var lastSyncDateTime: String? = null
    /**
     * Makes setSyncDate receive the server time only once per instance, on the first data row
     * received, rather than once per row or per page.
     */
    private var updatedLastSyncDateTime = false
    private val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)


    init {

        // Without a stored sync time, a fixed placeholder date is used both as the sync date and
        // as the last_download_date_time parameter.
        var syncDate: String? = getLastSyncTime(context)
        if (syncDate == null)
            syncDate = "0000-00-00 00:00:00"
        setSyncDate(syncDate)

        // A null decryption result becomes an empty parameter, so the request is still sent with
        // blank credentials.
        var plainText = AesHelper.decrypt(prefs.getString("username", ""))
        setParam("username", plainText ?: "")

        plainText = AesHelper.decrypt(prefs.getString("password", ""))
        setParam("password", plainText ?: "")

        setParam(
            "company_id",
            prefs.getString("company_id", "") ?: ""
        )
        setParam("last_download_date_time", syncDate)

        // Bind indexes 1 to 16 in parseData follow this column order, so adding or reordering
        // columns means renumbering every bindLong and bindString call.
        discountStatement = database.compileStatement(
            "INSERT OR REPLACE INTO discounts" + "(online_id,code,name,value," +
                    "percent_based,value_min,value_max,volume_or_value_based,uom,payment_type,additional_conditions," +
                    "cumulative_months,per_uom,start_date,end_date,applied_to_potential) VALUES " +
                    "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
        )

        productConditionStatement = database.compileStatement(
            "INSERT OR REPLACE INTO discounts_product_conditions" + "(online_id,product_code,discount_code,discount_value) VALUES (?, ?, ?, ?)"
        )

        // The transaction opened here stays open across every page request and is ended only in
        // onDownloadOrUploadComplete.
        database.beginTransaction()
    }

    override fun getUrl(): String = DownloadDiscountPerProduct.URL

    override fun getName(): String {
        return SyncDataType.DISCOUNTS_PER_PRODUCT_DOWNLOAD.toString()
    }

    /**
     * Top-level keys may come in any order, but current_server_date must precede data for the
     * first row to record this response's server time. Returns false on a null stream, an error
     * flag or any exception.
     */
    override fun onDownloadOrUploadComplete(response: InputStream?): Boolean {
        if (response != null) {
            try {
                val reader = JsonReader(InputStreamReader(response, "UTF-8"))
                reader.beginObject()
                var hasError = false
                while (reader.hasNext()) {
                    val name = reader.nextName()
                    // A null value is skipped, leaving the matching field at its earlier value.
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue()
                        continue
                    }

                    when (name) {
                        JSON_TOTAL_DATA_COUNT -> totalDataCount = reader.nextInt()

                        JSON_TOTAL_PAGE -> this.pageCount = reader.nextInt()

                        JSON_SERVER_DATE -> lastSyncDateTime = reader.nextString()

                        JSON_DATA -> parseData(reader)
                        JSON_HAS_ERROR -> hasError = reader.nextBoolean()
                        JSON_CURRENT_PAGE -> currentPage = reader.nextInt()
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                reader.close()
                response.close()

                // currentPage is compared before it is incremented. For currentPage 1 and
                // pageCount 3, the test passes and page 2 is requested, and the result of that
                // request becomes this method's result. At currentPage 3 the test fails and the
                // transaction is committed.
                if (!hasError) {
                    // more pages to fetch: continue inside the same transaction
                    if (currentPage++ < pageCount) {
                        return startDownloadOrUpload(URL + "?page=" + currentPage)
                    }
                } else {
                    // Ending without setTransactionSuccessful rolls back every row written on this
                    // and earlier pages.
                    database.endTransaction()
                    return false
                }
                database.setTransactionSuccessful()
                database.endTransaction()
                return true
            } catch (e: Exception) {
                // A parse or database failure also rolls back the whole transaction; the exception
                // message is kept through setMessage and false is returned.
                if (database.inTransaction()) {
                    database.endTransaction()
                }
                setMessage(e.message)
                e.printStackTrace()
            } finally {
                closeStatements()
            }

        } else {
            // A null response rolls back whatever the transaction holds and closes both
            // statements.
            if (database.inTransaction()) {
                database.endTransaction()
            }
            closeStatements()
        }
        return false
    }

    private fun closeStatements() {
        discountStatement.close()
        productConditionStatement.close()
    }

    /**
     * Reads the data array, writing or deleting one discounts row per element and broadcasting
     * progress after each. Fields that are absent or null in an element stay unbound and are
     * stored as NULL, because bindings are cleared after every row.
     */
    @Throws(IOException::class)
    private fun parseData(reader: JsonReader) {

        reader.beginArray()
        while (reader.hasNext()) {

            if (!updatedLastSyncDateTime) {
                setSyncDate(lastSyncDateTime)
                updatedLastSyncDateTime = true
            }

            reader.beginObject()
            // id stays -1 when the element has no id, and a deletion then targets online_id -1.
            var id = -1
            var isDeleted = false
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (name) {
                    JSON_ID -> {
                        id = reader.nextInt()
                        // The id is also kept in a local, because a deletion passes it to the
                        // where clause instead of the statement.
                        discountStatement.bindLong(1, id.toLong())
                    }

                    JSON_CODE -> discountStatement.bindString(2, reader.nextString())

                    JSON_NAME -> discountStatement.bindString(3, reader.nextString())

                    JSON_VALUE -> discountStatement.bindLong(4, reader.nextInt().toLong())

                    JSON_PERCENT_OR_ACTUAL_VALUE -> discountStatement.bindLong(5, reader.nextInt().toLong())

                    JSON_VALUE_FROM -> discountStatement.bindLong(6, reader.nextInt().toLong())

                    JSON_VALUE_TO -> discountStatement.bindLong(7, reader.nextInt().toLong())

                    JSON_VOLUME_VALUE -> discountStatement.bindLong(8, reader.nextInt().toLong())

                    JSON_UOM -> discountStatement.bindString(9, reader.nextString())

                    JSON_PAYMENT_DISCOUNT -> discountStatement.bindString(10, reader.nextString())

                    JSON_ADDITIONAL_CONDITION -> discountStatement.bindString(
                        11,
                        reader.nextString()
                    )

                    JSON_CUMULATIVE_MONTHS -> discountStatement.bindLong(12, reader.nextInt().toLong())

                    JSON_PER_UOM -> discountStatement.bindLong(13, reader.nextInt().toLong())

                    JSON_VALIDITY_PERIOD_FROM -> discountStatement.bindString(
                        14,
                        reader.nextString()
                    )

                    JSON_VALIDITY_PERIOD_TO -> discountStatement.bindString(
                        15,
                        reader.nextString()
                    )

                    JSON_APPLIED_TO_POTENTIAL -> discountStatement.bindLong(
                        16,
                        reader.nextInt().toLong()
                    )

                    // Only the integer 1 marks a deletion; any other number leaves the row to be
                    // inserted or replaced.
                    JSON_DELETED -> isDeleted = reader.nextInt() == 1

                    // The nested product condition is written immediately through its own
                    // statement, before the enclosing discount row, without touching the discount
                    // statement's bindings.
                    JSON_APP_PRODUCT_CONDITION -> readProductConditions(reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            if (isDeleted) {
                // A deleted discount is removed by online_id, while INSERT OR REPLACE covers both
                // new and changed discounts.
                database.delete("discounts", "online_id=?", arrayOf(id.toString()))
            } else
                discountStatement.executeInsert()
            // Clearing resets all parameters to NULL so values from this element do not carry into
            // the next.
            discountStatement.clearBindings()
            // dataCount counts across pages while totalDataCount comes from the latest response,
            // so progress is reported over the whole download.
            sendProgressUpdateBroadcast(
                context, ++dataCount, totalDataCount,
                context.getString(R.string.sync_msg_downloading, "per product discounts")
            )

        }
        reader.endArray()
    }

    /**
     * Reads a single product condition object, not an array, and inserts, replaces or deletes its
     * discounts_product_conditions row by online_id. discount_value is read with nextString, which
     * accepts a JSON string or number.
     */
    @Throws(IOException::class)
    private fun readProductConditions(reader: JsonReader) {

        reader.beginObject()
        var id = -1
        var isDeleted = false

        while (reader.hasNext()) {
            val name = reader.nextName()
            if (reader.peek() == JsonToken.NULL) {
                reader.skipValue()
            } else {
                when (name) {
                    JSON_ID -> {
                        id = reader.nextInt()
                        productConditionStatement.bindLong(1, id.toLong())
                    }
                    JSON_PRODUCT_CODE -> productConditionStatement.bindString(2, reader.nextString())

                    JSON_DISCOUNT_CODE -> productConditionStatement.bindString(
                        3,
                        reader.nextString()
                    )

                    JSON_DISCOUNT_VALUE -> productConditionStatement.bindString(
                        4,
                        reader.nextString()
                    )

                    JSON_DELETED -> isDeleted = reader.nextInt() == 1

                    else -> reader.skipValue()
                }
            }
        }

        // As in parseData, a missing id leaves -1, so a deletion then targets online_id -1;
        // bindings are cleared either way.
        if (isDeleted) {
            database.delete("discounts_product_conditions", "online_id=?", arrayOf(id.toString()))
        } else
            productConditionStatement.executeInsert()
        productConditionStatement.clearBindings()

        reader.endObject()
    }

    companion object {
        /**
         * Base address; later pages append a page query parameter.
         */
        private const val URL = "https://api.vendor.example/api/DownloadDiscountsPerProducts/download"

        /**
         * Top-level response keys; the entries below are keys of each data element and its nested
         * product condition.
         */
        private const val JSON_TOTAL_DATA_COUNT = "total_data_count"
        private const val JSON_TOTAL_PAGE = "total_page"
        private const val JSON_CURRENT_PAGE = "current_page"
        private const val JSON_SERVER_DATE = "current_server_date"
        private const val JSON_DATA = "data"
        private const val JSON_APP_PRODUCT_CONDITION = "AppDiscountProductConditions"
        private const val JSON_HAS_ERROR = "has_error"

        private const val JSON_ID = "id"
        private const val JSON_CODE = "code"
        private const val JSON_NAME = "name"
        private const val JSON_DISCOUNT_CODE = "discount_code"
        private const val JSON_DISCOUNT_VALUE = "discount_value"
        private const val JSON_VALUE = "value"
        private const val JSON_PERCENT_OR_ACTUAL_VALUE = "percent_or_actual_value"
        private const val JSON_VALUE_FROM = "value_from"
        private const val JSON_VALUE_TO = "value_to"
        private const val JSON_VOLUME_VALUE = "volume_value"
        private const val JSON_UOM = "uom"
        private const val JSON_PAYMENT_DISCOUNT = "payment_discount"
        private const val JSON_ADDITIONAL_CONDITION = "additional_condition"
        private const val JSON_CUMULATIVE_MONTHS = "cumulative_months"
        private const val JSON_PER_UOM = "per_uom"
        private const val JSON_VALIDITY_PERIOD_FROM = "validity_period_from"
        private const val JSON_VALIDITY_PERIOD_TO = "validity_period_to"
        private const val JSON_APPLIED_TO_POTENTIAL = "applied_to_potential"
        private const val JSON_PRODUCT_CODE = "product_code"
        private const val JSON_DELETED = "deleted"

    }
}
