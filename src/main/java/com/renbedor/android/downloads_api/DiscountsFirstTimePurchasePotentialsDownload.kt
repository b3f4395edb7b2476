/*
 * Downloads first-time-purchase discount potentials page by page and stores each discount and its
 * product rows in two SQLite tables, inside one transaction opened in init and committed only
 * after the last page. onDownloadOrUploadComplete reads the top-level fields and passes the data
 * array to parseData. parseData binds each discount's fields by position, clears the old product
 * rows once the code is read, and hands the products array to productData. A discount is stored
 * only when applied_to_potential is 1 and it is not deleted; every other discount is removed by
 * online_id. A null stream or an exception ends the transaction without commit.
 */
package com.renbedor.android.downloads_api

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.R
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

@Deprecated("This discount class is removed from the enhancement.")
class DiscountsFirstTimePurchasePotentialsDownload(context: Context) :
    SyncDownload() {

    private val context: Context
    private var database: SQLiteDatabase
    /**
     * Binds eight columns. After each discount object the bindings are cleared, so any field
     * missing from the next object is written as NULL.
     */
    private var discount: SQLiteStatement
    /**
     * Placeholders are ordered (online_id, discount_code, product_code, uom), which is why
     * productData binds discount_code at 2 and product_code at 3.
     */
    private var productCondition: SQLiteStatement
    private var dataCount = 0
    private var totalDataCount = 0
    /**
     * Taken from total_page and left at 0 until read, so a response without it finishes after one
     * page.
     */
    private var pageCount = 0
    /**
     * Overwritten by each response's current_page, then post-incremented to request the next page.
     */
    private var currentPage = 1
    override fun getUrl(): String? {
        return "https://api.tradynamics.com/api/DownloadDiscountsPotential/downloadFTPDiscountPotential"
    }

    override fun getName(): String? {
        return ""
    }

    /**
     * Returns true only after the last page commits. Otherwise it returns the result of requesting
     * the next page.
     */
    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        //return false if download failed
        if (stream == null) {
            // Ending without setTransactionSuccessful rolls back everything written by earlier
            // pages.
            if (database.inTransaction()) database.endTransaction()
            return false
        }

        try {
            val reader = JsonReader(InputStreamReader(stream, "UTF-8"))
            var keyName: String?

            reader.beginObject()

            while (reader.hasNext()) {
                keyName = reader.nextName()

                //skip the value if it is null
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (keyName) {
                    TOTAL_DATA_COUNT -> {
                        totalDataCount = reader.nextInt()
                    }

                    TOTAL_PAGE -> {
                        pageCount = reader.nextInt()
                    }

                    CURRENT_SERVER_DATE -> {
                        lastSyncDateTime = reader.nextString()
                    }

                    DATA -> {
                        parseData(reader)
                    }
                    HAS_ERROR -> {
                        if (reader.nextBoolean()) {
                            return false
                        }
                    }
                    CURRENT_PAGE -> {
                        currentPage = reader.nextInt()
                    }

                    else -> reader.skipValue()
                }
            }

            reader.endObject()
            reader.close()
            stream.close()

            // With current_page 1 and total_page 2, page 2 is requested. With current_page 2 and
            // total_page 2, the check fails and the transaction commits.
            return if (currentPage++ < pageCount) {
                startDownloadOrUpload(getUrl() + "?page=" + currentPage)
            } else {
                database.setTransactionSuccessful()
                database.endTransaction()
                true
            }
        } catch (e: Exception) {
            // Any parse or SQL failure rolls back the whole run and reports the exception message
            // through setMessage.
            if (database.inTransaction())
                database.endTransaction()

            setMessage(e.message)
            e.printStackTrace()
            return false
        }
    }

    /**
     * Consumes the data array. Each discount object is bound, then inserted or deleted, and then
     * its bindings are cleared before progress is broadcast.
     */
    private fun parseData(reader: JsonReader) {
        var keyName: String?

        reader.beginArray()

        while (reader.hasNext()) {

            // Runs on the first object only, so an empty data array leaves the sync date that init
            // set.
            if (!updatedLastSyncDateTime) {
                setSyncDate(lastSyncDateTime)
                updatedLastSyncDateTime = true
            }

            reader.beginObject()

            var id = -1
            var appliedToPotential = false
            // Any deleted value other than 1 counts as false.
            var deleted = false

            while (reader.hasNext()) {
                keyName = reader.nextName()

                //skip the value if it is null
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (keyName) {
                    JSON_ID -> {
                        id = reader.nextInt()
                        discount.bindLong(1, id.toLong())
                    }

                    JSON_CODE-> {
                        val discountCode = reader.nextString()
                        discount.bindString(2, discountCode)
                        deleteCondition(discountCode)
                    }

                    JSON_NAME->
                        discount.bindString(3, reader.nextString())

                    // Here value is bound as a double and percent_or_actual_value as an integer. A
                    // non-numeric value throws and rolls back the run.
                    JSON_VALUE->
                        discount.bindDouble(4, reader.nextDouble())

                    JSON_PERCENT_OR_ACTUAL_VALUE->
                        discount.bindLong(5, reader.nextInt().toLong())

                    JSON_DATE_FROM->
                        discount.bindString(6, DateTimeUtils.removedTDateTimeGetYmd(reader.nextString()))

                    JSON_DATE_TO->
                        discount.bindString(7, DateTimeUtils.removedTDateTimeGetYmd(reader.nextString()))

                    "applied_to_potential"->{
                        appliedToPotential = reader.nextInt() == 1
                        discount.bindLong(8, if (appliedToPotential) 1L else 0L)
                    }

                    DELETED->
                        deleted = reader.nextInt() == 1

                    // applied_to_potential must come before products in the object, because
                    // productData only inserts when the flag is already true.
                    PRODUCTS->{
                        productData(
                            reader,
                            appliedToPotential
                        )
                    }


                    else -> reader.skipValue()
                }


            }

            reader.endObject()

            // Anything not both applied and undeleted is deleted by online_id, including a
            // discount that simply is not applied. With no id in the object, the delete matches
            // online_id -1.
            if (appliedToPotential && !deleted) //download all discount whose applied_to_potential = 1
            {
                discount.executeInsert()
            } else
                database.delete(
                    "discount_first_time_purchase", "online_id=?",
                    arrayOf(id.toString())
                )

            discount.clearBindings()

            // dataCount keeps counting across pages, so progress is measured against the whole
            // sync's totalDataCount.
            sendProgressUpdateBroadcast(
                context,
                ++dataCount,
                totalDataCount,
                String.format(context.getString(R.string.sync_msg_downloading), name)
            )
        }

        reader.endArray()
    }

    /**
     * Reads one products array. Each object binds id, discount_code, product_code and uom, and is
     * inserted only when appliedToPotential is true. Bindings are cleared after every object so
     * values never carry over.
     */
    private fun productData(
        reader: JsonReader,
        appliedToPotential: Boolean
    ) {
        var keyName: String

        reader.beginArray()

        while (reader.hasNext()) {

            reader.beginObject()

            while (reader.hasNext()) {
                keyName = reader.nextName()

                //skip the value if it is null
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (keyName) {
                    JSON_ID ->{
                        productCondition.bindLong(1, reader.nextInt().toLong())
                    }
                    JSON_PRODUCT_CODE->{
                        productCondition.bindString(3,reader.nextString())
                    }
                    JSON_DISCOUNT_CODE ->{
                        productCondition.bindString(2,reader.nextString())
                    }
                    JSON_UOM->
                        productCondition.bindString(4, reader.nextString())
                    else -> reader.skipValue()
                }
            }

            reader.endObject()

            if (appliedToPotential)
                productCondition.executeInsert()
            productCondition.clearBindings()

        }

        reader.endArray()
    }



    /**
     * Clears a discount's item rows before its products array is reparsed. Because this runs
     * inside the transaction, the rows return if the sync fails.
     */
    private fun deleteCondition(discountCode: String) {
        database.delete(
            "discount_first_time_purchase_items",
            JSON_DISCOUNT_CODE + " = ?",
            arrayOf(discountCode)
        )
    }

    companion object {
        const val HAS_ERROR = "has_error"
        const val CURRENT_PAGE = "current_page"
        const val CURRENT_SERVER_DATE = "current_server_date"
        const val TOTAL_PAGE = "total_page"
        const val TOTAL_DATA_COUNT = "total_data_count"
        const val DATA = "data"
        const val ID = "id"
        const val JSON_ID = "id"
        const val JSON_CODE = "code"
        const val JSON_NAME = "name"
        const val JSON_VALUE = "value"
        const val JSON_DATE_FROM = "date_from"
        const val JSON_DATE_TO = "date_to"
        const val JSON_PERCENT_OR_ACTUAL_VALUE = "percent_or_actual_value"
        const val PRODUCTS = "products"
        const val DELETED = "deleted"
        const val JSON_PRODUCT_CODE = "product_code"
        const val JSON_DISCOUNT_CODE = "discount_code"
        const val JSON_UOM = "uom"
    }

    /**
     * Holds current_server_date once it is read, and parseData passes it to setSyncDate on the
     * first data object.
     */
    private var lastSyncDateTime: String? = null
    private var updatedLastSyncDateTime = false

    /**
     * Compiles both statements from the writable handle, then opens the transaction that every
     * page writes into until onDownloadOrUploadComplete commits or ends it.
     */
    init {

        val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        database = RenbedorDatabase.getInstance(context).writableDatabase

        this.context = context

        val lastSyncTime = getLastSyncTime(context)

        // The stored last sync time is applied now and also sent as last_download_date_time. A
        // non-empty data array later replaces it with the response's server date.
        setSyncDate(lastSyncTime)

        setParam("username", AesHelper.decrypt(prefs.getString("username", "")))
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)))
        setParam("company_id", prefs.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncTime)

        discount = database.compileStatement(
            "INSERT OR REPLACE INTO discount_first_time_purchase" +
                    "(online_id" +
                    ",code" +
                    ",name" +
                    ",value" +
                    ",value_type" +
                    ",date_start" +
                    ",date_expiration" +
                    ",applied_to_potential" +
                    ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)"
        )
        productCondition = database.compileStatement(
            "INSERT OR REPLACE INTO discount_first_time_purchase_items" +
                    "(online_id" +
                    ",discount_code" +
                    ",product_code" +
                    ",uom" +
                    ") VALUES (?, ?, ?, ?)"
        )

        database.beginTransaction()
    }
}
