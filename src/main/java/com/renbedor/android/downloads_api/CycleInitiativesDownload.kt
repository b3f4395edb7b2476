/*
 * Downloads cycle initiatives page by page from a sync endpoint and mirrors them into three SQLite
 * tables: initiatives, their branch/account assignments and their products. The constructor resets
 * the shared companion counters, sets credentials and the last sync time as request parameters,
 * and compiles one INSERT OR REPLACE statement per table. Each response page reaches
 * onDownloadOrUploadComplete, which streams the JSON and passes the data array to parseData;
 * parseData in turn calls parseAssignment and parseProducts for nested objects. All pages write
 * inside one transaction that page 1 opens and only the last page commits, while a null stream, an
 * error flag or an exception rolls it back.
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

/**
 * Keeps its working state in the companion object, so counters and compiled statements belong to
 * the class rather than to the instance that is running.
 */
class CycleInitiativesDownload(private val mContext: Context) : SyncDownload() {
    companion object {
        private const val JSON_TOTAL_DATA_COUNT = "total_data_count"
        private const val JSON_TOTAL_PAGE = "total_page"
        private const val JSON_SERVER_DATE = "current_server_date"
        private const val JSON_HAS_ERROR = "has_error"
        private const val JSON_DATA = "CycleInitiatives"
        private const val JSON_CURRENT_PAGE = "current_page"
        private const val JSON_ID = "id"
        private const val JSON_CODE = "unique_code"
        private const val JSON_INITIATIVE_NAME = "initiative_name"
        private const val JSON_INITIATIVE_NUMBER = "initiative_number"
        private const val JSON_INITIATIVE_DESCRIPTION = "initiative_description"
        private const val JSON_INITIATIVE_TYPE = "initiative_type"
        private const val JSON_COMPANY_ID = "company_id"
        private const val JSON_COMMUNICATION_SIGNATURE_IS_REQUIRE = "communication_is_require_signature"
        private const val JSON_COMMUNICATION_PICTURE_IS_REQUIRE = "communication_is_require_take_picture"
        private const val JSON_IMPLEMENTATION_SIGNATURE_IS_REQUIRE = "implementation_is_require_signature"
        private const val JSON_IMPLEMENTATION_PICTURE_IS_REQUIRE = "implementation_is_require_take_picture"
        private const val JSON_QUANTITY_ACHIEVED_TARGET = "quantity_achieve_target"
        private const val JSON_START_DATE = "start_date"
        private const val JSON_END_DATE = "end_date"

        /**
         * Keys for the nested assignment object; its "deleted" value is read as a string and
         * compared with "0", unlike an initiative's "deleted", which is read as a boolean.
         */
        private const val JSON_DATA_ASSIGNMENT = "AppCycleInitiativeAssignments"
        private const val JSON_ASSIGNMENT_ONLINE_ID = "id"
        private const val JSON_ASSIGNMENT_CYCLE_INITIATIVE_CODE = "cycle_initiative_code"
        private const val JSON_ASSIGNMENT_CYCLE_INITIATIVE_BRANCH_CODE = "branch_code"
        private const val JSON_ASSIGNMENT_CYCLE_INITIATIVE_ACCOUNT_CODE = "account_code"
        private const val JSON_ASSIGNMENT_CYCLE_INITIATIVE_DELETED = "deleted"

        private const val JSON_DATA_PRODUCTS = "AppCycleInitiativeProducts"
        private const val JSON_PRODUCT_ONLINE_ID = "id"
        private const val JSON_PRODUCT_CYCLE_INITIATIVE_CODE = "cycle_initiative_code"
        private const val JSON_PRODUCT_CYCLE_INITIATIVE_PRODUCT_CODE = "product_code"
        private const val JSON_PRODUCT_CYCLE_INITIATIVE_BRAND = "brand"
        private const val JSON_PRODUCT_CYCLE_INITIATIVE_UOM = "uom"
        private const val JSON_PRODUCT_CYCLE_INITIATIVE_DELETED = "deleted"

        /**
         * Companion state is shared by every instance. Page counters and flags are reset when an
         * instance is created.
         */
        private lateinit var mDatabase: SQLiteDatabase
        /**
         * Each statement is compiled in init and reused for every record of every page; bindings
         * are cleared after each row so no value carries into the next one.
         */
        private lateinit var mStatement: SQLiteStatement
        private lateinit var mStatementAssignment: SQLiteStatement
        private lateinit var mStatementProducts: SQLiteStatement
        /**
         * Feed the progress broadcast; mDataCount counts initiatives, assignments and products
         * together against the server's total_data_count.
         */
        private var mTotalDataCount: Int = 0
        private var mDataCount: Int = 0
        /**
         * A value of 1 marks the first page, which opens the transaction; after each page it takes
         * the server's current_page and is then incremented to pick the next request.
         */
        private var mCurrentPage: Int = 1
        private var mPageCount: Int = 0
        /**
         * Ensures setSyncDate with the server date runs at most once per instance, when the first
         * record arrives.
         */
        private var updatedLastSyncDateTime: Boolean = false
        /**
         * Holds the current_server_date of the latest page parsed; init does not reset it.
         */
        private var mLastSyncDateTime: String? = null
    }

    init {
        mDatabase = RenbedorDatabase.getInstance(mContext).writableDatabase
        // Resetting is required because an earlier run leaves mCurrentPage past 1, and then no
        // transaction would be begun for the first page.
        mCurrentPage = 1
        mPageCount = 0
        mDataCount = 0
        mTotalDataCount = 0
        updatedLastSyncDateTime = false
        // The previous sync time is stored through setSyncDate and also sent as
        // last_download_date_time.
        val lastSyncDate = getLastSyncTime(mContext)
        setSyncDate(lastSyncDate)

        val settings = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        // Username and password are passed through AesHelper.decrypt, while company_id is sent
        // exactly as stored in the "renbedor" preferences.
        setParam("username", AesHelper.decrypt(settings.getString("username", null)))
        setParam("password", AesHelper.decrypt(settings.getString("password", null)))
        setParam("company_id", settings.getString("company_id", null))
        setParam("last_download_date_time", lastSyncDate)

        // Column order defines parameter indexes 1 to 14 that parseData binds, so adding a column
        // means renumbering both places. INSERT OR REPLACE lets a re-sent row replace a
        // conflicting existing row instead of failing.
        mStatement = mDatabase.compileStatement(
            "INSERT OR REPLACE INTO cycle_initiatives" +
                "(online_id,code,initiative_name," +
                "initiative_number,initiative_description,initiative_type," +
                "company_id," +
                "communication_signature_is_require,communication_picture_is_require," +
                "implementation_signature_is_require,implementation_picture_is_require," +
                "quantity_achieve_target,start_date," +
                "end_date) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
        )
        mStatementAssignment = mDatabase.compileStatement(
            "INSERT OR REPLACE INTO cycle_initiatives_assignments" +
                "(online_id,cycle_initiative_code,branch_code,account_code) " +
                "VALUES (?, ?, ?, ?)"
        )

        // brand comes before product_code here, matching indexes 3 and 4 in parseProducts.
        mStatementProducts = mDatabase.compileStatement(
            "INSERT OR REPLACE INTO cycle_initiatives_products" +
                "(online_id,cycle_initiative_code,brand,product_code,uom) " +
                "VALUES (?, ?, ?, ?, ?)"
        )
    }

    override fun getUrl(): String {
        // Later pages reuse this URL with "?page=N" appended.
        return "https://api.fieldsync.example/api/DownloadCycleInitiatives/download"
    }

    override fun getName(): String {
        return SyncDataType.CYCLE_INITIATIVES_DOWNLOAD.toString()
    }

    /**
     * Returns true only after the last page is committed; for an earlier page it returns whatever
     * startDownloadOrUpload returns for the next page.
     */
    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        if (inputStream == null) {
            // endTransaction without setTransactionSuccessful rolls back every row written by
            // earlier pages.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            return false
        }
        // Only page 1 opens the transaction; later pages arrive with mCurrentPage already advanced
        // and write into the same open transaction.
        if (mCurrentPage == 1)
            mDatabase.beginTransaction()
        try {
            val jsonReader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            jsonReader.beginObject()
            var hasError = false
            while (jsonReader.hasNext()) {
                // Once has_error is true, the remaining entries are skipped, so a data array that
                // comes after the flag is never written. Data parsed before the flag is still
                // rolled back below.
                if (hasError) {
                    jsonReader.skipValue()
                    continue
                }

                val nextName = jsonReader.nextName()
                // A null value is consumed and ignored, so it neither throws on the typed read nor
                // changes any state.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }
                when (nextName) {
                    JSON_TOTAL_DATA_COUNT -> mTotalDataCount = jsonReader.nextInt()
                    JSON_TOTAL_PAGE -> mPageCount = jsonReader.nextInt()
                    JSON_SERVER_DATE -> mLastSyncDateTime = jsonReader.nextString()
                    JSON_HAS_ERROR -> hasError = jsonReader.nextBoolean()
                    JSON_DATA -> parseData(jsonReader)
                    JSON_CURRENT_PAGE -> mCurrentPage = jsonReader.nextInt()
                    else -> jsonReader.skipValue()
                }
            }
            jsonReader.endObject()
            jsonReader.close()
            inputStream.close()
            return if (!hasError) {
                // With total_page 3 and current_page 1, 1 < 3 is true, so mCurrentPage becomes 2
                // and "?page=2" is requested. On page 3, 3 < 3 is false, so the transaction
                // commits. If total_page is missing, mPageCount stays 0 and the first page commits
                // at once.
                if (mCurrentPage++ < mPageCount) {
                    startDownloadOrUpload("${getUrl()}?page=$mCurrentPage")
                } else {
                    if (mDatabase.inTransaction()) {
                        mDatabase.setTransactionSuccessful()
                        mDatabase.endTransaction()
                    }
                    true
                }
            } else {
                // The error flag discards all pages written so far.
                mDatabase.endTransaction()
                false
            }
        } catch (e: Exception) {
            // Any I/O error, malformed JSON, wrong token type or SQL failure rolls back everything
            // written so far and records the exception message.
            if (mDatabase.inTransaction()) {
                mDatabase.endTransaction()
            }
            setMessage(e.message)
            e.printStackTrace()
            return false
        }

    }

    @Throws(IOException::class)
    private fun parseData(jsonReader: JsonReader) {
        // Binds each field to its positional parameter as it is read, so the order of keys inside
        // a record does not matter.
        jsonReader.beginArray()
        while (jsonReader.hasNext()) {
            // An empty array leaves the stored sync date unchanged. Because the reader streams,
            // current_server_date must come before the data array, or the date set here is
            // whatever mLastSyncDateTime held before.
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }
            jsonReader.beginObject()
            // If a record has no id, -1 stays and a deletion targets online_id -1.
            var onlineId = -1
            var isDeleted = false
            while (jsonReader.hasNext()) {
                val nextName = jsonReader.nextName()
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }
                when (nextName) {
                    JSON_ID -> {
                        onlineId = jsonReader.nextInt()
                        mStatement.bindLong(1, onlineId.toLong())
                    }
                    JSON_CODE ->
                        mStatement.bindString(2, jsonReader.nextString())
                    JSON_INITIATIVE_NAME ->
                        mStatement.bindString(3, jsonReader.nextString())
                    JSON_INITIATIVE_NUMBER ->
                        mStatement.bindString(4, jsonReader.nextString())
                    JSON_INITIATIVE_DESCRIPTION ->
                        mStatement.bindString(5, jsonReader.nextString())
                    JSON_INITIATIVE_TYPE ->
                        mStatement.bindString(6, jsonReader.nextString())
                    JSON_COMPANY_ID ->
                        mStatement.bindString(7, jsonReader.nextString())
                    JSON_COMMUNICATION_SIGNATURE_IS_REQUIRE ->
                        mStatement.bindLong(8, if (jsonReader.nextBoolean()) 1 else 0)
                    JSON_COMMUNICATION_PICTURE_IS_REQUIRE ->
                        mStatement.bindLong(9, if (jsonReader.nextBoolean()) 1 else 0)
                    JSON_IMPLEMENTATION_SIGNATURE_IS_REQUIRE ->
                        mStatement.bindLong(10, if (jsonReader.nextBoolean()) 1 else 0)
                    JSON_IMPLEMENTATION_PICTURE_IS_REQUIRE ->
                        mStatement.bindLong(11, if (jsonReader.nextBoolean()) 1 else 0)
                    JSON_QUANTITY_ACHIEVED_TARGET ->
                        mStatement.bindString(12, jsonReader.nextString())
                    JSON_START_DATE ->
                        mStatement.bindString(13, jsonReader.nextString())
                    JSON_END_DATE ->
                        mStatement.bindString(14, jsonReader.nextString())
                    // Nested objects are written at once with their own statements, whatever the
                    // enclosing initiative's deleted flag turns out to be.
                    JSON_DATA_ASSIGNMENT -> {
                        parseAssignment(jsonReader)
                    }
                    JSON_DATA_PRODUCTS -> {
                        parseProducts(jsonReader)
                    }
                    // Uses the assignment constant, whose value is also "deleted"; here it must be
                    // a JSON boolean.
                    JSON_ASSIGNMENT_CYCLE_INITIATIVE_DELETED ->
                        isDeleted = jsonReader.nextBoolean()
                    else ->
                        jsonReader.skipValue()
                }
            }
            jsonReader.endObject()
            // A deleted record is removed by online_id instead of inserted; assignment and product
            // rows already written for it stay.
            if (isDeleted) {
                mDatabase.delete("cycle_initiatives", "online_id = ? ", arrayOf(onlineId.toString()))
            } else {
                mStatement.executeInsert()
            }
            // Clearing ensures a field missing or null in the next record is stored as NULL
            // instead of keeping this record's value.
            mStatement.clearBindings()
            sendProgressUpdateBroadcast(
                mContext, ++mDataCount, mTotalDataCount,
                mContext.resources.getString(R.string.sync_msg_download_cycle_initiatives)
            )
        }
        jsonReader.endArray()
    }

    @Throws(IOException::class)
    private fun parseAssignment(jsonReader: JsonReader) {
        // Expects a single object at the current value, not an array.
        jsonReader.beginObject()
        var onlineId = -1
        var isDeleted = false
        while (jsonReader.hasNext()) {
            val nextName = jsonReader.nextName()
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.skipValue()
                continue
            }
            when (nextName) {
                JSON_ASSIGNMENT_ONLINE_ID -> {
                    onlineId = jsonReader.nextInt()
                    mStatementAssignment.bindLong(1, onlineId.toLong())
                }
                JSON_ASSIGNMENT_CYCLE_INITIATIVE_CODE ->
                    mStatementAssignment.bindString(2, jsonReader.nextString())
                JSON_ASSIGNMENT_CYCLE_INITIATIVE_BRANCH_CODE ->
                    mStatementAssignment.bindString(3, jsonReader.nextString())
                JSON_ASSIGNMENT_CYCLE_INITIATIVE_ACCOUNT_CODE ->
                    mStatementAssignment.bindString(4, jsonReader.nextString())
                JSON_ASSIGNMENT_CYCLE_INITIATIVE_DELETED ->
                    isDeleted = jsonReader.nextString() != "0"
                else ->
                    jsonReader.skipValue()
            }
        }
        jsonReader.endObject()

        if(isDeleted){
            mDatabase.delete("cycle_initiatives_assignments","online_id =? ",arrayOf(onlineId.toString()))
            mStatementAssignment.clearBindings()
        }else{
            // Runs the insert without reading the row id, unlike the initiative insert.
            mStatementAssignment.execute()
            mStatementAssignment.clearBindings()
        }
        // Counted in the same mDataCount as initiatives, with its own progress message.
        sendProgressUpdateBroadcast(
            mContext, ++mDataCount, mTotalDataCount,
            mContext.resources.getString(R.string.sync_msg_download_cycle_initiatives_assignment)
        )
    }

    @Throws(IOException::class)
    private fun parseProducts(jsonReader: JsonReader) {
        jsonReader.beginObject()
        var onlineId = -1
        var isDeleted = false
        while (jsonReader.hasNext()) {
            val nextName = jsonReader.nextName()
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.skipValue()
                continue
            }
            when (nextName) {
                // This constant has the same "id" key as JSON_PRODUCT_ONLINE_ID.
                JSON_ASSIGNMENT_ONLINE_ID -> {
                    onlineId = jsonReader.nextInt()
                    mStatementProducts.bindLong(1, onlineId.toLong())
                }
                JSON_PRODUCT_CYCLE_INITIATIVE_CODE ->
                    mStatementProducts.bindString(2, jsonReader.nextString())
                JSON_PRODUCT_CYCLE_INITIATIVE_BRAND ->
                    mStatementProducts.bindString(3, jsonReader.nextString())
                JSON_PRODUCT_CYCLE_INITIATIVE_PRODUCT_CODE ->
                    mStatementProducts.bindString(4, jsonReader.nextString())
                JSON_PRODUCT_CYCLE_INITIATIVE_UOM ->
                    mStatementProducts.bindString(5, jsonReader.nextString())
                // Same string comparison as for assignments: "0" keeps the product and any other
                // value deletes it.
                JSON_ASSIGNMENT_CYCLE_INITIATIVE_DELETED ->
                    isDeleted = jsonReader.nextString() != "0"
                else ->
                    jsonReader.skipValue()
            }
        }
        jsonReader.endObject()
        // After this, every product row with a null cycle_initiative_code is deleted, which also
        // removes the row just inserted if its code was missing or null. That cleanup runs once
        // per product record.
        if(isDeleted){
            mDatabase.delete("cycle_initiatives_products","online_id =? ",arrayOf(onlineId.toString()))
            mStatementProducts.clearBindings()
        }else{
            mStatementProducts.execute()
            mStatementProducts.clearBindings()
        }
        // drop product rows that are not linked to any cycle initiative
        mDatabase.delete("cycle_initiatives_products","cycle_initiative_code IS NULL ",null)

        // Progress is reported after the cleanup, once for each product record.
        sendProgressUpdateBroadcast(
            mContext, ++mDataCount, mTotalDataCount,
            mContext.resources.getString(R.string.sync_msg_download_cycle_initiatives_products)
        )
    }
}
