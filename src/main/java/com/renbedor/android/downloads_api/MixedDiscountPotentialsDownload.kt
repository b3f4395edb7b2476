/*
 * Downloads mixed discounts marked for potential, together with their product conditions, and
 * mirrors them into mixed_discounts and mixed_product_discounts. The constructor sets the request
 * parameters, compiles one upsert statement per table and opens a single transaction, so every
 * instance must reach onDownloadOrUploadComplete for that transaction to be ended. Each response
 * page is read there, and its data array goes to parseData. For each discount, parseData clears
 * the stored conditions of that code, and productData reinserts the conditions nested under
 * products. Paging follows current_page and total_page, and the transaction is committed only
 * after the last page.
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

class MixedDiscountPotentialsDownload(private val context: Context): SyncDownload(){
    private val database : SQLiteDatabase
    private val discount : SQLiteStatement
    private val productCondition : SQLiteStatement
    private var dataCount = 0
    /**
     * Server date taken from current_server_date; starts null. It is separate from the local of
     * the same name in init, which holds the stored last sync time.
     */
    private var lastSyncDateTime: String? = null
    /**
     * Ensures setSyncDate receives the server date only once, at the first discount of the whole
     * download.
     */
    private var updatedLastSyncDateTime = false
    private var totalDataCount = 0
    private var pageCount = 0
    /**
     * Overwritten by current_page when the response carries it, then advanced before the next
     * request.
     */
    private var currentPage = 1

    init {

        val sharedPref = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        database = RenbedorDatabase.getInstance(context).writableDatabase
        // This local shadows the lastSyncDateTime field, which stays null until a response is
        // read.
        val lastSyncDateTime = getLastSyncTime(context)
        setSyncDate(lastSyncDateTime)
        setParam("username", AesHelper.decrypt(sharedPref.getString("username","")))
        setParam("password", AesHelper.decrypt(sharedPref.getString("password",null)))
        setParam("company_id", sharedPref.getString("company_id",""))
        setParam("last_download_date_time", lastSyncDateTime)


        val sqlStatementSyncDiscount = "INSERT OR REPLACE INTO " +
                "mixed_discounts(id,code,name,applied_to_potential) " +
                "VALUES(?,?,?,?)"
        discount = database.compileStatement(sqlStatementSyncDiscount)

        val sqlStatementSyncDiscountCondition = "INSERT OR REPLACE INTO " +
                "mixed_product_discounts(id,product_code,discount_code,mixed_discount_type,mixed_discount_value,conditional_operator,quantity,uom) " +
                "VALUES(?,?,?,?,?,?,?,?)"
        productCondition = database.compileStatement(sqlStatementSyncDiscountCondition)

        // One transaction spans all pages and is committed after the last one
        database.beginTransaction()
    }

    override fun getUrl(): String = "https://api.sync-server.example/api/DownloadDiscountsPotential/downloadMixedPotential"

    override fun getName(): String = SyncDataType.MIXED_DISCOUNTS_POTENTIAL_DOWNLOAD.toString()

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        if(inputStream == null){
            if(database.inTransaction()){
                database.endTransaction()
            }
            return false
        }

        try {
            val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            reader.beginObject()

            while (reader.hasNext()){
                val name = reader.nextName()

                // A null top-level value is skipped. A null total_page leaves pageCount at 0,
                // which ends the download after this page.
                if(reader.peek() == JsonToken.NULL){
                    reader.skipValue()
                    continue
                }

                when(name){
                    DATA -> parseData(reader)
                    TOTAL_DATA_COUNT -> totalDataCount = reader.nextInt()
                    TOTAL_PAGE -> pageCount = reader.nextInt()
                    CURRENT_PAGE -> currentPage = reader.nextInt()
                    CURRENT_SERVER_DATE -> lastSyncDateTime = reader.nextString()
                    HAS_ERROR -> {
                        // A true has_error rolls back everything written by earlier pages too,
                        // because the whole download shares one transaction.
                        if(reader.nextBoolean()) {
                            reader.close()
                            if(database.inTransaction()){
                                database.endTransaction()
                            }
                            return false
                        }
                    }

                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            reader.close()
            inputStream.close()

            // With current_page 2 and total_page 3, the check 2 < 3 holds, currentPage becomes 3
            // and ?page=3 is requested. When the last page reports current_page 3, the check 3 < 3
            // fails and the transaction is committed. If current_page is absent, the counter from
            // the previous call is used.
            return if (currentPage++ < pageCount) {
                startDownloadOrUpload(getUrl() + "?page=" + currentPage)
            } else {
                database.setTransactionSuccessful()
                database.endTransaction()
                true
            }
        }catch (e: Exception) {
            // Ending without setTransactionSuccessful rolls back every page written since the
            // constructor.
            if(database.inTransaction()){
                database.endTransaction()
            }
            message = e.message
            e.printStackTrace()
        }

        return false
    }

    @Throws(IOException::class)
    private fun parseData(reader: JsonReader) {
        reader.beginArray()
        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(lastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            reader.beginObject()
            var id = -1
            var appliedToPotential = false
            var isDeleted = false
            while (reader.hasNext()) {
                val jsonName = reader.nextName()
                // Null fields are skipped, so the matching parameter keeps the NULL left by the
                // previous clearBindings.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when(jsonName){
                    ID -> {
                        id = reader.nextInt()
                        discount.bindLong(1, id.toLong())
                    }
                    "code" -> {
                        val code = reader.nextString()
                        discount.bindString(2, code)
                        // Removes every stored condition of this code as soon as the code is read.
                        // The products array, read afterwards, therefore replaces the condition
                        // list instead of merging into it. Conditions are dropped even for a
                        // discount that turns out to be deleted or not applied to potential.
                        deleteCondition(code)
                    }

                    "name" -> discount.bindString(3, reader.nextString())

                    "applied_to_potential" -> {
                        appliedToPotential = reader.nextInt() == 1
                        discount.bindLong(4, if(appliedToPotential) 1L else 0L)
                    }

                    DELETED -> isDeleted = reader.nextInt() == 1

                    // The flag is built from the fields read so far. applied_to_potential and
                    // deleted affect products only if they come before the products key; otherwise
                    // the flag is false and the conditions are parsed but not stored.
                    PRODUCTS -> productData(reader, appliedToPotential && !isDeleted)

                    else -> reader.skipValue()
                }

            }
            reader.endObject()

            // A discount not applied to potential is handled like a deleted one, but only its
            // potential copy is removed: the regular mixed discounts share this table.
            if (appliedToPotential && !isDeleted) {
                discount.executeInsert()
            } else {
                database.delete(
                    "mixed_discounts", if (isDeleted) "id=?" else "id=? AND applied_to_potential=1", arrayOf(
                        id.toString()
                    )
                )
            }
            // Resets all four parameters to NULL, so a field absent from the next discount is
            // stored as NULL instead of being carried over.
            discount.clearBindings()
            // Pre-increment, so the first discount reports 1 of totalDataCount; deleted discounts
            // are counted too.
            sendProgressUpdateBroadcast(
                context, ++dataCount, totalDataCount,
                String.format(context.getString(R.string.sync_msg_downloading), getName())
            )
        }
        reader.endArray()
    }

    @Throws(IOException::class)
    private fun productData(reader: JsonReader, appliedToPotential: Boolean) {
        reader.beginArray()
        while (reader.hasNext()) {
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when(name){
                    // Every condition field, including discount_code, is bound from the product
                    // object itself and not from the enclosing discount.
                    ID -> productCondition.bindLong(1, reader.nextInt().toLong())
                    "product_code" -> productCondition.bindString(2, reader.nextString())
                    "discount_code" -> productCondition.bindString(3, reader.nextString())
                    "mixed_discount_type" ->  productCondition.bindString(4, reader.nextString())
                    "mixed_discount_value" -> productCondition.bindString(5, reader.nextString())
                    "conditional_operator" -> productCondition.bindString(6, reader.nextString())
                    "quantity" -> productCondition.bindString(7, reader.nextString())
                    "uom" -> productCondition.bindString(8, reader.nextString())
                    else -> reader.skipValue()
                }

            }
            reader.endObject()

            if (appliedToPotential) {
                productCondition.executeInsert()
            }
            // Reset for each condition, so missing fields become NULL instead of the previous
            // condition's values.
            productCondition.clearBindings()
        }
        reader.endArray()
    }


    /**
     * Runs inside the download's transaction, so the removal is undone if the download is rolled
     * back.
     */
    private fun deleteCondition(discountCode: String) {
        database.delete(
            "mixed_product_discounts",
            "discount_code = ?", arrayOf(discountCode)
        )
    }

    /**
     * JSON key names shared by response parsing and record parsing; product objects also use ID.
     */
    companion object {
        const val ID = "id"
        const val PRODUCTS = "products"
        const val DELETED = "deleted"
        const val TOTAL_DATA_COUNT = "total_data_count"
        const val TOTAL_PAGE = "total_page"
        const val CURRENT_PAGE = "current_page"
        const val CURRENT_SERVER_DATE = "current_server_date"
        const val DATA = "data"
        const val HAS_ERROR = "has_error"
    }
}
