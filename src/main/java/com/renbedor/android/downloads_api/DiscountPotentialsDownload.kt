/*
 * Downloads discount potentials page by page as JSON and writes each discount and its product,
 * principal, brand and product family conditions into local SQLite tables. The init block sets the
 * request parameters, compiles five reusable insert statements and opens one transaction.
 * onDownloadOrUploadComplete reads the top-level fields of each page and hands the data array to
 * parseData, which binds each discount's fields and passes each condition array to conditionData.
 * The transaction is committed only after the last page has been parsed. On a null stream, a true
 * has_error or any exception, the transaction ends without being marked successful, so rows from
 * earlier pages are rolled back too.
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

/**
 * Every setup step happens in the constructor, and closeStatements runs on each path that ends the
 * transaction, so an instance serves a single sync run.
 */
class DiscountPotentialsDownload(context: Context) :
    SyncDownload() {
    private val context: Context
    private var database: SQLiteDatabase
    /**
     * Reused for every discount object. Its bindings are cleared after each one, so any field
     * missing from the next object is written as NULL rather than carried over.
     */
    private var discount: SQLiteStatement
    /**
     * All four condition statements take (online_id, value, discount_code) in positions 1 to 3,
     * which lets conditionData fill any of them with the same bind indices.
     */
    private var productCondition: SQLiteStatement
    private var principalCondition: SQLiteStatement
    private var brandCondition: SQLiteStatement
    private var productFamilyCondition: SQLiteStatement
    /**
     * Counts discount objects across all pages, so the progress broadcast runs from 1 up to
     * totalDataCount over the whole sync rather than restarting on each page.
     */
    private var dataCount = 0
    private var totalDataCount = 0
    /**
     * Taken from total_page and left at 0 until read, so a response without it finishes after one
     * page.
     */
    private var pageCount = 0
    /**
     * Overwritten by current_page in each response, then post-incremented to build the next page
     * request.
     */
    private var currentPage = 1
    /**
     * Makes sure the response's server date is passed to setSyncDate at most once per instance.
     */
    private var updatedLastSyncDateTime = false
    private var lastSyncDateTime: String? = null

    override fun getUrl(): String? {
        return "https://api.tradynamics.com/api/DownloadDiscountsPotential/download"
    }

    override fun getName(): String? {
        return SyncDataType.DISCOUNTS_POTENTIAL_DOWNLOAD.toString()
    }

    /**
     * Returns true only once the final page has been parsed and committed. For any earlier page it
     * returns whatever startDownloadOrUpload returns for the next page's request.
     */
    override fun onDownloadOrUploadComplete(stream: InputStream?): Boolean {
        //return false if download failed
        if (stream == null) {
            // Ends the open transaction without setTransactionSuccessful, which discards
            // everything written by earlier pages of this run.
            if (database.inTransaction()) database.endTransaction()
            closeStatements()
            return false
        }

        try {
            val reader = JsonReader(InputStreamReader(stream, "UTF-8"))
            var keyName: String?

            reader.beginObject()

            // Keys are handled in the order the server sends them. current_server_date only
            // reaches setSyncDate if it appears before data.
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
                        // A true has_error stops parsing immediately and rolls back. Any keys
                        // after it in the response are never read.
                        if (reader.nextBoolean()) {
                            reader.close()
                            if (database.inTransaction()) database.endTransaction()
                            closeStatements()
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

            // Post-increment check. With current_page 1 and total_page 3, 1 < 3 holds, so
            // currentPage becomes 2 and page 2 is requested. On page 3, 3 < 3 fails and the
            // transaction commits.
            return if (currentPage++ < pageCount) {
                startDownloadOrUpload(getUrl() + "?page=" + currentPage)
            } else {
                database.setTransactionSuccessful()
                database.endTransaction()
                closeStatements()
                true
            }
        } catch (e: Exception) {
            // Any JSON or SQL failure ends the transaction uncommitted and reports the exception
            // message through setMessage.
            if (database.inTransaction())
                database.endTransaction()
            closeStatements()

            setMessage(e.message)
            e.printStackTrace()
            return false
        }
    }

    /**
     * Consumes the data array. For each discount object it binds the discount statement by
     * position, clears that discount's old condition rows once its code is read, and writes new
     * condition rows as their arrays arrive.
     */
    private fun parseData(reader: JsonReader) {
        var keyName: String?

        reader.beginArray()

        while (reader.hasNext()) {

            // Keeps the stored sync date if current_server_date has not been read yet. An empty
            // data array never updates the sync date.
            if (!updatedLastSyncDateTime && lastSyncDateTime != null) {
                setSyncDate(lastSyncDateTime)
                updatedLastSyncDateTime = true
            }

            reader.beginObject()

            // Stays -1 when the object has no id, and that value is then used in the online_id
            // match of the delete.
            var id = -1
            // Must be set before the condition arrays are read, because conditionData only inserts
            // while this is already true. Condition rows therefore depend on applied_to_potential
            // coming earlier in the object.
            var appliedToPotential = false
            var deleted = 0

            while (reader.hasNext()) {
                keyName = reader.nextName()

                //skip the value if it is null
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when (keyName) {
                    ID -> {
                        id = reader.nextInt()
                        discount.bindLong(1, id.toLong())
                    }

                    "code" -> {
                        val discountCode = reader.nextString()
                        discount.bindString(2, discountCode)
                        // Deleting as soon as the code is seen means a discount's condition rows
                        // are replaced, never merged. This happens even for discounts that turn
                        // out to be deleted or not applied.
                        deleteCondition(discountCode)
                    }

                    "name" ->
                        discount.bindString(3, reader.nextString())

                    "value" ->
                        discount.bindString(4, reader.nextString())

                    "percent_or_actual_value" ->
                        discount.bindString(5, reader.nextString())

                    "value_from" ->
                        discount.bindString(6, reader.nextString())

                    "value_to" -> {
                        discount.bindString(7, reader.nextString())
                    }

                    "volume_value" ->
                        discount.bindString(8, reader.nextString())

                    "uom" ->
                        discount.bindString(9, reader.nextString())

                    "payment_discount" -> {
                        discount.bindString(10, reader.nextString())
                    }

                    "additional_condition" -> {
                        val additionalCondition = reader.nextString()
                        discount.bindString(11, additionalCondition)
                    }

                    "cumulative_months" -> {
                        discount.bindLong(12, reader.nextInt().toLong())
                    }

                    "per_uom" ->
                        discount.bindLong(13, reader.nextInt().toLong())

                    "validity_period_from" ->
                        discount.bindString(14, reader.nextString())

                    "validity_period_to" ->
                        discount.bindString(15, reader.nextString())

                    "applied_to_potential" -> {
                        appliedToPotential = reader.nextInt() == 1
                        discount.bindLong(16, if (appliedToPotential) 1L else 0L)
                    }

                    "deleted" -> {
                        // Any value other than 1 counts as not deleted.
                        deleted = if (reader.nextInt() == 1) 1 else 0
                    }

                    PRODUCT_CONDITION -> {
                        conditionData(
                            reader,
                            appliedToPotential,
                            "product_code",
                            productCondition
                        )
                    }

                    // Principal rows take column 2 from principal_name, and conditionData also
                    // maps principal_code to column 2. Whichever of the two comes last in the
                    // object is what gets stored.
                    PRINCIPAL_CONDITION -> {
                        conditionData(
                            reader,
                            appliedToPotential,
                            PRINCIPAL_NAME,
                            principalCondition
                        )
                    }
                    BRAND_CONDITION ->{
                        conditionData(
                            reader,
                            appliedToPotential,
                            "brand",
                            brandCondition
                        )
                    }
                    PRODUCT_FAMILY_CONDITION ->{

                        conditionData(
                            reader,
                            appliedToPotential,
                            "product_family",
                            productFamilyCondition
                        )
                    }

                    else -> reader.skipValue()
                }


            }

            reader.endObject()

            // There are three outcomes. Applied and not deleted inserts or replaces the row.
            // Deleted removes it by online_id. Not applied and not deleted writes nothing and
            // leaves any existing row untouched.
            if (appliedToPotential && deleted == 0) //download all discount whose applied_to_potential = 1
            {
                discount.executeInsert()
            } else if (deleted != 0)
                database.delete(
                    "discounts", "online_id=?",
                    arrayOf(id.toString())
                )

            discount.clearBindings()

            // dataCount is incremented for every object, including ones that were skipped or
            // deleted.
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
     * Reads one condition array into the given statement. Column 1 comes from id, column 2 from
     * principal_code or from the key named by type, and column 3 from discount_code. The array is
     * always fully consumed so the reader stays in step, but rows are inserted only when
     * appliedToPotential is true.
     */
    private fun conditionData(
        reader: JsonReader,
        appliedToPotential: Boolean,
        type: String,
        statement: SQLiteStatement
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

                if (keyName == ID) {
                    statement.bindLong(1, reader.nextInt().toLong())
                } else if (keyName == PRINCIPAL_CODE) {
                    statement.bindString(2, reader.nextString())
                } else if (keyName == type) {
                    statement.bindString(2, reader.nextString())
                } else if (keyName == DISCOUNT_CODE) {
                    statement.bindString(3, reader.nextString())
                } else {
                    reader.skipValue()
                }
            }

            reader.endObject()

            if (appliedToPotential)
                statement.executeInsert()

            // Clears the bindings after each condition object so its values cannot leak into the
            // next row.
            statement.clearBindings()
        }

        reader.endArray()
    }

    /**
     * Removes rows with this discount code from all four condition tables. Because this runs
     * inside the open transaction, a failed sync restores them.
     */
    private fun deleteCondition(discountCode: String) {
        database.delete(
            "discounts_product_conditions",
            DISCOUNT_CODE + " = ?",
            arrayOf(discountCode)
        )

        database.delete(
            "discounts_principal_conditions",
            DISCOUNT_CODE + " = ?",
            arrayOf(discountCode)
        )

        database.delete(
            "discounts_brand_conditions",
            DISCOUNT_CODE + " = ?",
            arrayOf(discountCode)
        )

        database.delete(
            "discounts_product_family_conditions",
            DISCOUNT_CODE + " = ?",
            arrayOf(discountCode)
        )
    }

    /**
     * Called on every path that ends the transaction; the statements cannot be executed
     * afterwards.
     */
    private fun closeStatements() {
        discount.close()
        productCondition.close()
        principalCondition.close()
        brandCondition.close()
        productFamilyCondition.close()
    }

    companion object {
        const val HAS_ERROR = "has_error"
        const val CURRENT_PAGE = "current_page"
        const val CURRENT_SERVER_DATE = "current_server_date"
        const val TOTAL_PAGE = "total_page"
        const val TOTAL_DATA_COUNT = "total_data_count"
        const val DATA = "data"
        const val ID = "id"
        const val DISCOUNT_CODE = "discount_code"
        const val PRINCIPAL_CODE = "principal_code"
        const val PRINCIPAL_NAME = "principal_name"
        const val PRINCIPAL_CONDITION = "principal_condition_discounts"
        const val PRODUCT_CONDITION = "product_condition_discounts"
        const val BRAND_CONDITION = "brand_condition_discounts"
        const val PRODUCT_FAMILY_CONDITION = "product_family_condition_discounts"
    }

    /**
     * The database handle and statements are prepared before beginTransaction. The transaction
     * opened here stays open across every page until onDownloadOrUploadComplete commits or ends
     * it.
     */
    init {

        val prefs = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        database = RenbedorDatabase.getInstance(context).writableDatabase

        this.context = context

        // The stored last sync time is reapplied through setSyncDate and also sent as
        // last_download_date_time. setSyncDate is replaced later only if a response carries a
        // server date and a non-empty data array.
        val lastSyncTime = getLastSyncTime(context)

        setSyncDate(lastSyncTime)

        setParam("username", AesHelper.decrypt(prefs.getString("username", "")))
        setParam("password", AesHelper.decrypt(prefs.getString("password", null)))
        setParam("company_id", prefs.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncTime)

        // Placeholder positions 1 to 16 match the bind indices in parseData. JSON keys map to
        // differently named columns, for example value_from to value_min and payment_discount to
        // payment_type.
        discount = database.compileStatement(
            "INSERT OR REPLACE INTO discounts" +
                    "(online_id" +
                    ",code" +
                    ",name" +
                    ",value" +
                    ",percent_based" +
                    ",value_min" +
                    ",value_max" +
                    ",volume_or_value_based" +
                    ",uom" +
                    ",payment_type" +
                    ",additional_conditions" +
                    ",cumulative_months" +
                    ",per_uom" +
                    ",start_date" +
                    ",end_date" +
                    ",applied_to_potential" +
                    ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
        )
        productCondition = database.compileStatement(
            "INSERT OR REPLACE INTO discounts_product_conditions" +
                    "(online_id" +
                    ",product_code" +
                    ",discount_code" +
                    ") VALUES (?, ?, ?)"
        )

        principalCondition = database.compileStatement(
            "INSERT OR REPLACE INTO discounts_principal_conditions" +
                    "(online_id" +
                    ",principal" +
                    ",discount_code" +
                    ") VALUES (?, ?, ?)"
        )

        brandCondition = database.compileStatement(
            "INSERT OR REPLACE INTO discounts_brand_conditions" +
                    "(online_id" +
                    ",brand" +
                    ",discount_code" +
                    ") VALUES (?, ?, ?)"
        )

        productFamilyCondition = database.compileStatement(
            "INSERT OR REPLACE INTO discounts_product_family_conditions" +
                    "(online_id" +
                    ",product_family" +
                    ",discount_code" +
                    ") VALUES (?, ?, ?)"
        )

        database.beginTransaction()
    }
}
