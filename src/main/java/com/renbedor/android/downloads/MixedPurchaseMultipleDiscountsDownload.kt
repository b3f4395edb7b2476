/*
 * Downloads mixed-purchase multiple discounts and their products from a paged JSON endpoint into
 * the mixed_purchase_multiple_discounts and mixed_purchase_multiple_discount_products tables. The
 * constructor turns stored credentials and the last sync time into request parameters. Each page's
 * body goes to onDownloadOrUploadComplete, which reads the page metadata, hands the data array to
 * parseData, and then requests the next page or commits. parseData walks each discount object and
 * calls parserProduct as soon as it meets the nested product object, so a product row is written
 * before its discount row. One transaction, opened on page 1, and the counters are instance state
 * shared across pages.
 */
package com.renbedor.android.downloads

import android.content.Context
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class MixedPurchaseMultipleDiscountsDownload(val context: Context) : SyncDownload() {

    private val database = RenbedorDatabase.getInstance(context).writableDatabase
    private var dataCount = 0
    private var totalDataCount = 0
    private var pageCount = 0
    /**
     * A 1-based page cursor. Page 1 opens the transaction, and the cursor is advanced after each
     * parsed page to build the next URL.
     */
    private var currentPage = 1
    /**
     * Makes sure parseData switches the sync date to the server date only once per instance, on
     * the first discount received.
     */
    private var updatedLastSyncDateTime = false
    private var lastSyncDateTime: String? = null

    /**
     * Used only by parserProduct. Because it is a separate statement from the discount statement,
     * writing a product does not disturb the parent's pending bindings.
     */
    private var mixedPurchaseMultipleProductsDiscount: SQLiteStatement =
        database.compileStatement("INSERT OR REPLACE INTO mixed_purchase_multiple_discount_products(id,mixed_purchase_multiple_discount_code,product_code,uom) VALUES(?,?,?,?)")

    /**
     * Compiled once and reused for every discount. INSERT OR REPLACE overwrites a stored row that
     * has the same id.
     */
    private var mixedPurchaseMultipleDiscount: SQLiteStatement =
        database.compileStatement("INSERT OR REPLACE INTO mixed_purchase_multiple_discounts(id,code,name,value,purchase_value_from,purchase_value_to,start_date,end_date,applied_to_potential) VALUES(?,?,?,?,?,?,?,?,?)")

    init {

        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        val lastDownloadDateTime = getLastSyncTime(context)

        // The stored last sync time is the sync date until parseData sees at least one discount.
        setSyncDate(lastDownloadDateTime)

        setParam("username", AesHelper.decrypt(sharedPreferences.getString("username", "")))
        setParam("password", AesHelper.decrypt(sharedPreferences.getString("password", null)))
        setParam("company_id", sharedPreferences.getString("company_id", ""))
        setParam("last_download_date_time", lastDownloadDateTime)

    }

    override fun getUrl(): String {
        return "https://api.fieldsync.example/api/DownloadMixedPurchaseMultipleDiscounts/download"
    }

    override fun getName(): String {
        return SyncDataType.MIXED_PURCHASE_MULTIPLE_DISCOUNTS.toString()
    }


    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {

        var jsonReader: JsonReader?
        var isSuccess = true

        // A missing body ends any transaction left by earlier pages without committing it.
        if (inputStream == null) {
            if (database.inTransaction())
                database.endTransaction()
            return false
        }

        // One transaction covers all pages; it is committed after the last page.
        if (currentPage == 1)
            database.beginTransaction()

        try {

            jsonReader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            jsonReader.beginObject()

            while (jsonReader.hasNext()) {

                val jsonName = jsonReader.nextName()

                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue()
                } else
                    when (jsonName) {
                        TOTAL_DATA_COUNT -> totalDataCount = jsonReader.nextInt()
                        TOTAL_PAGE -> pageCount = jsonReader.nextInt()
                        // Stored for parseData, so it is applied only when this key comes before
                        // data in the response.
                        CURRENT_SERVER_DATE -> lastSyncDateTime = jsonReader.nextString()
                        DATA -> parseData(jsonReader)
                        // break exits the key loop with isSuccess false, which skips the commit
                        // and rolls everything back below.
                        HAS_ERROR -> if (jsonReader.nextBoolean()) {
                            isSuccess = false
                            break
                        }
                        else -> jsonReader.skipValue()
                    }
            }

            if (isSuccess) {
                jsonReader.endObject()

                jsonReader.close()
                inputStream.close()

                // Example: with total_page 2, page 1 moves the cursor to 2 and fetches "?page=2".
                // Page 2 moves it to 3, which is above 2, so the transaction is marked successful.
                currentPage += 1

                if (currentPage <= pageCount) {
                    val nextUrl = getUrl() + "?page=" + currentPage
                    // Returning here skips endTransaction, so the transaction stays open across
                    // pages until the last page, an error or a null body.
                    isSuccess = startDownloadOrUpload(nextUrl)
                    return isSuccess
                }
                database.setTransactionSuccessful()
            }

        } catch (e: Exception) {
            // Any parse or SQL error, including errors from nested products, rolls back every page
            // downloaded so far.
            isSuccess = false
            setMessage(e.message)
            e.printStackTrace()
        }

        if (database.inTransaction())
            database.endTransaction()
        return isSuccess
    }

    private fun parseData(jsonReader: JsonReader) {

        jsonReader.beginArray()
        while (jsonReader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(lastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            var id: Int = -1
            var isDeleted = false
            // false by default, so a discount without the flag, or with a null value, is inserted.
            var isAppliedToPotential = false
            jsonReader.beginObject()

            // Skipped null fields stay unbound (NULL) instead of keeping the previous discount's
            // values.
            mixedPurchaseMultipleDiscount.clearBindings()

            while (jsonReader.hasNext()) {
                val jsonName = jsonReader.nextName()
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue()
                } else when (jsonName) {

                    ID -> {
                        id = jsonReader.nextInt()
                        mixedPurchaseMultipleDiscount.bindLong(1, id.toLong())

                    }

                    CODE -> mixedPurchaseMultipleDiscount.bindString(2, jsonReader.nextString())
                    NAME -> mixedPurchaseMultipleDiscount.bindString(3, jsonReader.nextString())
                    // nextLong throws on a fractional number such as 1.5. The same holds for both
                    // purchase bounds, and the exception aborts and rolls back the whole download.
                    VALUE -> mixedPurchaseMultipleDiscount.bindLong(4, jsonReader.nextLong())
                    PURCHASE_VALUE_FROM -> mixedPurchaseMultipleDiscount.bindLong(
                        5,
                        jsonReader.nextLong()
                    )
                    PURCHASE_VALUE_TO -> mixedPurchaseMultipleDiscount.bindLong(
                        6,
                        jsonReader.nextLong()
                    )
                    START_DATE -> mixedPurchaseMultipleDiscount.bindString(
                        7,
                        jsonReader.nextString()
                    )

                    END_DATE -> mixedPurchaseMultipleDiscount.bindString(
                        8,
                        jsonReader.nextString()
                    )

                    APPLIED_TO_POTENTIAL -> {
                        // Only the value 1 counts as applied; any other integer is stored as 0.
                        isAppliedToPotential = jsonReader.nextInt() == 1
                        mixedPurchaseMultipleDiscount.bindLong(
                            9,
                            (if (isAppliedToPotential) 1 else 0).toLong()
                        )
                    }

                    APP_MIXED_PURCHASE_DISCOUNT_PRODUCTS -> {
                        // isDeleted is passed as read so far. If deleted comes after the product
                        // key, the product is not deleted along with its discount. The nested
                        // value must be a single object, not an array.
                        parserProduct(jsonReader, isDeleted)
                    }
                    DELETED -> isDeleted = jsonReader.nextInt() == 1

                    else -> jsonReader.skipValue()
                }
            }

            jsonReader.endObject()

            // There are three outcomes. A deleted discount is removed by id. A discount with
            // applied_to_potential 1 that is not deleted is neither written nor removed, so any
            // stored row stays as it was. Every other discount is upserted. Example:
            // {"deleted":0,"applied_to_potential":1} leaves the table unchanged.
            if (isDeleted || isAppliedToPotential) {
                if (isDeleted) {
                    database.delete(
                        "mixed_purchase_multiple_discounts",
                        "id =?",
                        arrayOf(id.toString())
                    )
                }
            } else
                mixedPurchaseMultipleDiscount.execute()

            // Clears the bindings so that a parameter this discount set does not carry into the
            // next one.
            mixedPurchaseMultipleDiscount.clearBindings()

            dataCount++
            sendProgressUpdateBroadcast(context, dataCount, totalDataCount, "Downloading " + name)
        }

        jsonReader.endArray()
    }


    /**
     * Reads one nested product object and writes or deletes it at once, before its discount row
     * has been handled. Products are processed even for discounts that are later skipped because
     * they are applied to potential.
     */
    private fun parserProduct(reader: JsonReader, isDeleted: Boolean) {
        var productDiscountId = -1
        reader.beginObject()
        // Clearing first leaves absent or null product fields as NULL instead of reusing the
        // previous product's values.
        mixedPurchaseMultipleProductsDiscount.clearBindings()
        var isProductDeleted = false
        while (reader.hasNext()) {
            val name = reader.nextName()
            if (reader.peek() == JsonToken.NULL)
                reader.skipValue()
            else when (name) {

                ID -> {
                    productDiscountId = reader.nextInt()
                    mixedPurchaseMultipleProductsDiscount.bindLong(1, productDiscountId.toLong())
                }
                DISCOUNT_CODE -> mixedPurchaseMultipleProductsDiscount.bindString(
                    2,
                    reader.nextString()
                )
                PRODUCT_CODE -> mixedPurchaseMultipleProductsDiscount.bindString(
                    3,
                    reader.nextString()
                )
                UOM -> mixedPurchaseMultipleProductsDiscount.bindString(4, reader.nextString())
                DELETED -> isProductDeleted = reader.nextInt() == 1
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // The product is removed when its discount was already flagged deleted or when the product
        // itself is flagged. A product without an id deletes id -1.
        if (isDeleted || isProductDeleted) {
            database.delete(
                "mixed_purchase_multiple_discount_products",
                "id =?",
                arrayOf(productDiscountId.toString())
            )
        } else
            mixedPurchaseMultipleProductsDiscount.execute()

        mixedPurchaseMultipleProductsDiscount.clearBindings()
    }

    companion object {

        private const val TOTAL_DATA_COUNT = "total_data_count"
        private const val ID = "id"
        private const val NAME = "name"
        private const val VALUE = "value"
        private const val PURCHASE_VALUE_FROM = "purchase_value_from"
        private const val PURCHASE_VALUE_TO = "purchase_value_to"
        private const val START_DATE = "start_date"
        private const val END_DATE = "end_date"

        private const val CODE = "code"
        private const val APPLIED_TO_POTENTIAL = "applied_to_potential"
        private const val DISCOUNT_CODE = "mixed_purchase_multiple_discount_code"
        private const val PRODUCT_CODE = "product_code"
        private const val UOM = "uom"

        /**
         * The key whose value is passed to parserProduct, which reads it as one object.
         */
        private const val APP_MIXED_PURCHASE_DISCOUNT_PRODUCTS =
            "AppMixedPurchaseMultipleDiscountProducts"

        private const val DELETED = "deleted"

        private const val TOTAL_PAGE = "total_page"
        private const val CURRENT_SERVER_DATE = "current_server_date"
        private const val DATA = "data"
        private const val HAS_ERROR = "has_error"
    }
}
