/*
 * Downloads upsell activities with their must-carry, product and account-classification records,
 * page by page, and writes them into four tables. The constructor sets the request parameters and
 * compiles one INSERT OR REPLACE statement per table. Each completed page goes to
 * onDownloadOrUploadComplete, which reads the paging fields and passes the data array to
 * parseData. parseData writes one activity per array element and calls parseMustCarry,
 * parseProducts and parseAccountClassification for the nested objects. Nothing is cleared first:
 * rows are replaced by key or removed by their deleted flags, inside one transaction that spans
 * all pages and commits after the last.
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

class UpsellActivitiesMustCarryDownload(context: Context) : SyncDownload() {
    private var database: SQLiteDatabase
    private lateinit var context: Context
    /**
     * There is one statement per target table, so a nested record can be bound and executed while
     * the activity's own bindings are still being collected on upsellStatement.
     */
    private lateinit var upsellStatement: SQLiteStatement
    private lateinit var mustCarryStatement: SQLiteStatement
    private lateinit var upsellProductStatement: SQLiteStatement
    private lateinit var upsellAccountClassificationStatement: SQLiteStatement
    /**
     * dataCount counts activities across all pages for progress updates; totalDataCount comes from
     * total_data_count.
     */
    private var dataCount = 0
    private var totalDataCount = 0
    private var pageCount = 0
    /**
     * This counter is only incremented locally, because the response's own page number is never
     * read, so pages 2, 3 and so on are requested in sequence after the first.
     */
    private var currentPage = 1
    private var lastSyncDateTime: String? =  null
    /**
     * Set by the first parsed activity, so lastSyncDateTime is copied to the sync date only once
     * per run.
     */
    private var updatedLastSyncDateTime = false

    init {
        val sharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        // Initializing a writable database object
        this.database = RenbedorDatabase.getInstance(context).writableDatabase
        // Initializing context object
        this.context = context

        // Until an activity arrives, the sync date stays at this stored time, which is also sent
        // as last_download_date_time.
        val lastSyncTime = getLastSyncTime(context)
        setSyncDate(lastSyncTime)

        setParam("username",
            AesHelper.decrypt(sharedPreferences.getString("username", "")))
        setParam("password",
            AesHelper.decrypt(sharedPreferences.getString("password", "")))
        setParam("company_id",
            sharedPreferences.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncTime)

        // Values are matched by position: parseData binds index 1 (id) through 9 (status), and any
        // index left unbound is inserted as NULL.
        upsellStatement = database.compileStatement("""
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
    """)

        // Filled by parseMustCarry, one row per must-carry object, with indexes 1 to 6 following
        // the column order below.
        mustCarryStatement = database.compileStatement("""
        INSERT OR REPLACE INTO upsell_activity_must_carry_account_classifications (
            id,
            upsell_activity_unique_id,
            must_carry_id,
            must_carry_name,
            must_carry_description,
            must_carry_account_classification_code
        ) VALUES (?, ?, ?, ?, ?, ?)
    """)

        // Filled by parseProducts; a conflicting key replaces the stored product.
        upsellProductStatement = database.compileStatement("INSERT OR REPLACE INTO must_carry_products (online_id, name, description, account_classification_id, branch_classification_code, validity_start, validity_end) VALUES (?, ?, ?, ?, ?, ?, ?)")

        // Filled by parseAccountClassification with indexes 1 to 4.
        upsellAccountClassificationStatement = database.compileStatement("""
        INSERT OR REPLACE INTO upsell_activity_assigned_account_classifications (
            id,
            upsell_activity_unique_id,
            account_classification_id,
            account_classification_code
        ) VALUES (?, ?, ?, ?)
    """)
    }

    override fun getUrl(): String {
        return "https://api.vendor.example/api/DownloadUpsell/downloadMustCarry"
    }

    override fun getName(): String {
        return SyncDataType.UPSELL_ACTIVITIES_MUST_CARRY_DOWNLOAD.toString()
    }

    /**
     * An error flag does not stop the reading here: the whole page is parsed and written first,
     * and then has_error decides between rolling back and going on. Returns the next page's
     * request result, or true once the final page commits.
     */
    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        if(inputStream == null){
            // End the transaction.
            if(database.inTransaction()){
                database.endTransaction()
            }
            return false
        }

        // Begin the transaction on the first page.
        if(currentPage == 1){
            database.beginTransaction()
        }

        try {
            // Get a streaming JsonReader object.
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
                when {
                    // has_error and message are only recorded here and acted on after the object
                    // closes, so their position in the response does not matter.
                    name == HAS_ERROR ->
                        hasError = jsonReader.nextBoolean()
                    name == JSON_MESSAGE ->
                        message = jsonReader.nextString()
                    // By contrast, total_data_count and current_server_date reach the progress
                    // count and the sync date only if they come before data in the stream.
                    name == DATA ->
                        parseData(jsonReader)
                    name == TOTAL_DATA ->
                        totalDataCount = jsonReader.nextInt()
                    name == TOTAL_PAGE ->
                        pageCount = jsonReader.nextInt()
                    name == CURRENT_SERVER_DATE ->
                        lastSyncDateTime = jsonReader.nextString()
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()
            // Close the reader and input stream when the loop ends.
            jsonReader.close()
            inputStream.close()

            // Stops execution of the rest of the code if error.
            if(hasError){
                setMessage(message)
                // Ending without setTransactionSuccessful rolls back all pages of this run,
                // including the rows parseData already wrote from this response.
                database.endTransaction()
                return false
            }
            val isSuccess: Boolean
            // Example with total_page 3: page 1 gives 1 < 3 and requests ?page=2, page 2 gives 2 <
            // 3 and requests ?page=3, and page 3 gives 3 < 3 and commits. A missing total_page
            // leaves pageCount at 0, so the first page commits.
            if (currentPage++ < pageCount) {
                // Re-start the imports process with the next page.
                isSuccess = startDownloadOrUpload("${getUrl()}?page=$currentPage")
            }
            else{
                // End the transaction.
                database.setTransactionSuccessful()
                database.endTransaction()
                isSuccess = true
            }
            return isSuccess

        } catch (ex: Exception) {
            // Any read or bind error on any page lands here and undoes every page of the run.
            if (database.inTransaction()) {
                database.endTransaction()
            }
            setMessage(ex.message)
            ex.printStackTrace()
            return false
        }
    }

    /**
     * Each array element is one upsell activity. Its nested records are written as soon as their
     * key is reached, before the activity itself, which is executed or deleted only after its
     * object closes.
     */
    private fun parseData(jsonReader: JsonReader) {
        jsonReader.beginArray()
        while (jsonReader.hasNext()) {
            if(!updatedLastSyncDateTime) {
                setSyncDate(lastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            jsonReader.beginObject()
            // id keeps -1 when the activity has no id, so a deleted activity without one targets
            // id -1.
            var id = -1
            var isDeleted = false
            while (jsonReader.hasNext()) {
                val name = jsonReader.nextName()
                // Handle null values.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }

                when {
                    // Bindings build up on upsellStatement while nested keys use the other
                    // statements, so keys may arrive in any order.
                    name == "id" -> {
                        id = jsonReader.nextInt()
                        upsellStatement.bindLong(1, id.toLong())
                    }
                    name == "unique_id" ->
                        upsellStatement.bindString(2, jsonReader.nextString())
                    name == "upsell_activity_type" ->
                        upsellStatement.bindLong(3, jsonReader.nextLong())
                    name == "name" ->
                        upsellStatement.bindString(4, jsonReader.nextString())
                    name == "description" ->
                        upsellStatement.bindString(5, jsonReader.nextString())
                    name == "effective_start_date" ->
                        upsellStatement.bindString(6, jsonReader.nextString())
                    name == "effective_end_date" ->
                        upsellStatement.bindString(7, jsonReader.nextString())
                    name == "image_or_video_path" ->
                        upsellStatement.bindString(8, jsonReader.nextString())
                    // status must be a JSON boolean and is stored as 1 or 0.
                    name == "status" -> {
                        val status = jsonReader.nextBoolean()
                        upsellStatement.bindLong(9, if (status) 1 else 0)
                    }
                    name == MUST_CARRY ->
                        parseMustCarry(jsonReader)
                    name == MUST_CARRY_PRODUCTS ->
                        parseProducts(jsonReader)
                    name == ASSIGNMENT ->
                        parseAccountClassification(jsonReader)
                    // Here deleted is read as a boolean, while the nested parsers read it as a
                    // number where 1 means deleted. A value of the other type makes the reader
                    // throw, and the page fails.
                    name == DELETED -> isDeleted = jsonReader.nextBoolean()
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()
            // Nested records carry their own deleted flags, so deleting an activity leaves the
            // nested rows written for it.
            if (isDeleted) {
                val whereArgs = arrayOf(Integer.toString(id))
                database.delete("upsell_activity", "id = ?", whereArgs)
            } else {
                upsellStatement.execute()
            }
            // Bindings on a statement persist until cleared, so without this an activity missing a
            // key would reuse the previous activity's value.
            upsellStatement.clearBindings()
            // The total shown is totalDataCount, which stays 0 if total_data_count has not been
            // read yet; the message is formatted with this download's name.
            sendProgressUpdateBroadcast(this.context, ++dataCount, totalDataCount,
                String.format(this.context.getString(R.string.main_sync_msg_download),
                    getName()))
        }
        jsonReader.endArray()
    }

    /**
     * Reads one must-carry object and writes or deletes one row. For example, {"id": 5, "deleted":
     * 1} deletes the row with id 5, while {"id": 5, "must_carry_name": "X"} inserts or replaces id
     * 5 with only id and name bound.
     */
    private fun parseMustCarry(jsonReader: JsonReader) {
        jsonReader.beginObject()
        var id = -1
        var isDeleted = false
        while (jsonReader.hasNext()) {
            val name = jsonReader.nextName()
            // Handle null values.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.skipValue()
                continue
            }

            when {
                name == "id" -> {
                    id = jsonReader.nextInt()
                    mustCarryStatement.bindLong(1, id.toLong())
                }
                name == "upsell_activity_unique_id" -> {
                    mustCarryStatement.bindString(2, jsonReader.nextString())
                }
                name == "must_carry_id" -> {
                    mustCarryStatement.bindString(3, jsonReader.nextString())
                }
                name == "must_carry_name" -> {
                    mustCarryStatement.bindString(4, jsonReader.nextString())
                }
                name == "must_carry_description" -> {
                    mustCarryStatement.bindString(5, jsonReader.nextString())
                }
                name == "must_carry_account_classification_code" -> {
                    mustCarryStatement.bindString(6, jsonReader.nextString())
                }
                name == DELETED -> {
                    isDeleted = jsonReader.nextInt() == 1
                }
                else -> {
                    jsonReader.skipValue()
                }
            }
        }
        jsonReader.endObject()

        // A missing id leaves -1, so a deleted object without one removes only a row with id -1.
        if (isDeleted) {
            val whereArgs = arrayOf(Integer.toString(id))
            database.delete("upsell_activity_must_carry_account_classifications", "id = ?", whereArgs)
        } else {
            mustCarryStatement.execute()
        }
        mustCarryStatement.clearBindings()
    }

    /**
     * Follows the same pattern as parseMustCarry for must_carry_products, except that the key and
     * the delete match are both online_id.
     */
    private fun parseProducts(jsonReader: JsonReader) {
        jsonReader.beginObject()

        var id = -1
        var isDeleted = false
        while (jsonReader.hasNext()) {
            val name = jsonReader.nextName()
            // Handle null values.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.skipValue()
                continue
            }
            when {
                name == "online_id" -> {
                    id = jsonReader.nextInt()
                    upsellProductStatement.bindLong(1, id.toLong())
                }
                name == "name" -> {
                    upsellProductStatement.bindString(2, jsonReader.nextString())
                }
                name == "description" -> {
                    upsellProductStatement.bindString(3, jsonReader.nextString())
                }
                name == ACCOUNT_CLASSIFICATION_CODE -> {
                    upsellProductStatement.bindString(4, jsonReader.nextString())
                }
                name == "branch_classification_code" -> {
                    upsellProductStatement.bindString(5, jsonReader.nextString())
                }
                name == "validity_start" -> {
                    upsellProductStatement.bindString(6, jsonReader.nextString())
                }
                name == "validity_end" -> {
                    upsellProductStatement.bindString(7, jsonReader.nextString())
                }
                name == DELETED -> {
                    isDeleted = jsonReader.nextInt() == 1
                }
                else -> {
                    jsonReader.skipValue()
                }
            }
        }
        jsonReader.endObject()

        if (isDeleted) {
            val whereArgs = arrayOf(Integer.toString(id))
            database.delete("must_carry_products", "online_id = ?", whereArgs)
        } else {
            upsellProductStatement.execute()
        }
        upsellProductStatement.clearBindings()
    }

    /**
     * Follows the same pattern for upsell_activity_assigned_account_classifications, keyed and
     * deleted by id, with both classification fields bound as strings.
     */
    private fun parseAccountClassification(jsonReader: JsonReader) {
        jsonReader.beginObject()

        var id = -1
        var isDeleted = false
        while (jsonReader.hasNext()) {
            val name = jsonReader.nextName()
            // Handle null values.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.skipValue()
                continue
            }
            when {
                name == "id" -> {
                    id = jsonReader.nextInt()
                    upsellAccountClassificationStatement.bindLong(
                        1,
                        id.toLong()
                    )
                }
                name == "upsell_activity_unique_id" -> {
                    upsellAccountClassificationStatement.bindString(
                        2,
                        jsonReader.nextString()
                    )
                }
                name == "account_classification_id" -> {
                    upsellAccountClassificationStatement.bindString(3, jsonReader.nextString())
                }
                name == ACCOUNT_CLASSIFICATION_CODE -> {
                    upsellAccountClassificationStatement.bindString(
                        4,
                        jsonReader.nextString()
                    )
                }
                name == DELETED -> {
                    isDeleted = jsonReader.nextInt() == 1
                }
                else -> {
                    jsonReader.skipValue()
                }
            }
        }
        jsonReader.endObject()

        if (isDeleted) {
            val whereArgs = arrayOf(Integer.toString(id))
            database.delete("upsell_activity_assigned_account_classifications", "id = ?", whereArgs)
        } else {
            upsellAccountClassificationStatement.execute()
        }
        upsellAccountClassificationStatement.clearBindings()
    }

    /**
     * JSON key names. The first six belong to the page envelope, while DELETED and
     * ACCOUNT_CLASSIFICATION_CODE are read inside records.
     */
    companion object {
        const val HAS_ERROR = "has_error"
        const val JSON_MESSAGE = "message"
        const val DATA = "data"
        const val TOTAL_DATA = "total_data_count"
        const val TOTAL_PAGE = "total_page"
        const val CURRENT_SERVER_DATE = "current_server_date"

        const val DELETED = "deleted"
        const val ACCOUNT_CLASSIFICATION_CODE = "account_classification_code"

        // Upsell Activity Must Carry response name definitions.
        const val ASSIGNMENT = "AppUpsellActivityAssignedAccountClassifications"
        /**
         * Each of these names one nested object inside an activity, read with beginObject, so an
         * array value under one of these keys makes the page fail.
         */
        const val MUST_CARRY = "AppUpsellActivityMustCarryAccountClassifications"
        const val MUST_CARRY_PRODUCTS = "AppMustCarryProducts"
    }
}
