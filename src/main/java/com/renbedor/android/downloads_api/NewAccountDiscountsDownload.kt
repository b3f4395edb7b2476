/*
 * Downloads new-account discounts as paged JSON and stores them in three tables, together with
 * their nested conditions and account-classification assignments. The constructor sets the request
 * parameters and compiles one upsert statement per table. On the first page,
 * onDownloadOrUploadComplete opens a transaction, reads the header keys held in the m-prefixed
 * fields, and passes the download_data array to parseData. parseData binds each discount; nested
 * condition and assignment objects are written through parseCondition and parseAssignment as soon
 * as they are read, each with its own statement. Remaining pages are requested inside the same
 * transaction, which is committed after the last page or ended without commit on error.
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

class NewAccountDiscountsDownload(context: Context) : SyncDownload() {

    private var database: SQLiteDatabase
    private var context: Context
    /**
     * JSON key names for the response header and the nested objects, assigned at the end of init
     * and compared with == in the when blocks.
     */
    private val mHasError: String
    private val mTotalPage: String
    private val mTotalData: String
    private val mMessage: String
    private val mCurrentServerDate: String
    private val mAppNewAccountConditionDiscounts: String
    private val mAppNewAccountDiscountAccountClassificationAssignments: String
    private val mDownloadData: String
    private var newAccountDiscount: SQLiteStatement
    private var newAccountDiscountCondition: SQLiteStatement
    private var newAccountDiscountAcAssignments: SQLiteStatement
    /**
     * Ensures setSyncDate runs once per download, at the first discount element of the first
     * non-empty page.
     */
    private var updatedLastSyncDateTime = false
    private var mLastSyncDateTime: String? = null
    /**
     * 1-based page number. Page 1 also triggers beginTransaction, and later pages reuse that open
     * transaction.
     */
    private var mCurrentPage: Int
    private var mPageCount = 0
    private var mDataCount = 0
    private var mTotalDataCount = 0

    override fun getUrl(): String {
        return "https://api.salestrack.example/api/DownloadNewDiscount/download"
    }

    override fun getName(): String {
        return SyncDataType.NEW_ACCOUNT_DISCOUNTS_DOWNLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        if (inputStream == null) {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            return false
        }

        // The transaction begins on the first response rather than in the constructor, and all
        // later pages are written inside it.
        if (mCurrentPage == 1) database.beginTransaction()

        try {
            val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))
            reader.beginObject()

            var hasError = false
            var mErrorMessage = ""

            // The data array is still parsed after has_error is read as true; its writes are
            // undone by the rollback below.
            while (reader.hasNext()) {
                val name = reader.nextName()

                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when {

                    name == mHasError -> hasError = reader.nextBoolean()
                    name == mTotalPage -> mPageCount = reader.nextInt()
                    name == mTotalData -> mTotalDataCount = reader.nextInt()
                    name == mMessage -> mErrorMessage = reader.nextString()
                    name == mCurrentServerDate -> mLastSyncDateTime = reader.nextString()
                    name == mDownloadData -> {
                        parseData(reader)
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            reader.close()
            inputStream.close()

            if (hasError) {
                setMessage(mErrorMessage)
                database.endTransaction()
                return false
            } else {
                // With mPageCount 2, page 1 checks 1 < 2 and returns the result of requesting
                // page=2, and page 2 checks 2 < 2 and commits. The counter is advanced before the
                // URL is built, so the request names the next page.
                if (mCurrentPage++ < mPageCount) {
                    return startDownloadOrUpload("$url?page=$mCurrentPage")
                }

                database.setTransactionSuccessful()
                database.endTransaction()
                return true
            }
        } catch (e: Exception) {
            // Any exception ends the transaction without commit and reports its message, and the
            // method then returns false.
            if (database.inTransaction()) {
                database.endTransaction()
            }
            setMessage(e.message)
            e.printStackTrace()
        }
        return false
    }

    @Throws(IOException::class)
    private fun parseData(reader: JsonReader) {
        reader.beginArray()

        while (reader.hasNext()) {
            if (!updatedLastSyncDateTime) {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }

            var deleted = false
            reader.beginObject()

            // Clears the previous discount's values, so unsent or null fields are stored as NULL
            // instead of being carried over.
            newAccountDiscount.clearBindings()

            var id = -1

            while (reader.hasNext()) {
                val name = reader.nextName()

                if (reader.peek() === JsonToken.NULL) {
                    reader.skipValue()
                    continue
                }

                when {

                    name == ID -> {
                        id = reader.nextInt()
                        newAccountDiscount.bindLong(1, id.toLong())
                    }
                    name == "code" -> newAccountDiscount.bindString(2, reader.nextString())
                    name == "name" -> newAccountDiscount.bindString(3, reader.nextString())
                    // type arrives as a JSON boolean and is stored as 1 for true and 0 for false.
                    name == "type" -> newAccountDiscount.bindLong(4,
                        (if (reader.nextBoolean()) 1 else 0).toLong())
                    name == "conditional_operator" -> newAccountDiscount.bindString(5,
                        reader.nextString())
                    // The fraction is kept: 12.75 is stored as 12.75.
                    name == "value" -> newAccountDiscount.bindDouble(6, reader.nextDouble())
                    name == "maximum_availment" -> newAccountDiscount.bindString(7,
                        reader.nextString())
                    name == "days_of_validity" -> newAccountDiscount.bindString(8,
                        reader.nextString())
                    // amount must be a whole number. A fractional value makes nextLong throw, and
                    // the catch block then rolls back the whole download.
                    name == "amount" -> newAccountDiscount.bindLong(9, reader.nextLong())
                    name == Companion.DELETED -> deleted = reader.nextBoolean()
                    // The nested object is written at once through its own statement, before the
                    // enclosing discount row executes, so it does not disturb newAccountDiscount's
                    // bindings. Each nested key holds a single object, because beginObject is
                    // called on it.
                    name == mAppNewAccountConditionDiscounts -> parseCondition(reader)
                    name == mAppNewAccountDiscountAccountClassificationAssignments -> parseAssignment(
                        reader)
                    else -> reader.skipValue()
                }
            }
            reader.endObject()

            // Deletes match online_id, the column the upsert fills from id. If no id was sent, -1
            // is used as the key.
            if (deleted) {
                // DO DELETE
                database.delete(
                    "new_account_discounts",
                    "online_id =?",
                    arrayOf(id.toString())
                )
            } else {
                newAccountDiscount.execute()
            }

            newAccountDiscount.clearBindings()
            // mDataCount keeps counting across pages, so progress is measured against
            // mTotalDataCount for the whole download.
            sendProgressUpdateBroadcast(context,
                ++mDataCount,
                mTotalDataCount,
                String.format(context.getString(R.string.main_sync_msg_download), getName()))
        }

        reader.endArray()
    }

    @Throws(IOException::class)
    private fun parseCondition(reader: JsonReader) {
        // Reads one condition object and writes it immediately. Its deleted flag is numeric and
        // counts as deleted only when it equals 1.
        reader.beginObject()
        newAccountDiscountCondition.clearBindings()

        var id = -1
        var deleted = false

        // Null fields are skipped and left unbound, so they are stored as NULL.
        while (reader.hasNext()) {
            val name = reader.nextName()

            if (reader.peek() === JsonToken.NULL) {
                reader.skipValue()
                continue
            }

            when (name) {

                Companion.ID -> {
                    id = reader.nextInt()
                    newAccountDiscountCondition.bindLong(1, id.toLong())
                }
                "new_account_discount_code" -> newAccountDiscountCondition.bindString(2,
                    reader.nextString())
                "condition_type" -> newAccountDiscountCondition.bindString(3, reader.nextString())
                "category" -> newAccountDiscountCondition.bindString(4, reader.nextString())
                "brand" -> newAccountDiscountCondition.bindString(5, reader.nextString())
                "product_code" -> newAccountDiscountCondition.bindString(6, reader.nextString())
                Companion.DELETED -> deleted = reader.nextInt() == 1
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        if (deleted) {
            // DO DELETE
            database.delete(
                "new_account_condition_discounts",
                "online_id =?",
                arrayOf(id.toString())
            )
        } else {
            newAccountDiscountCondition.execute()
        }
    }

    @Throws(IOException::class)
    private fun parseAssignment(reader: JsonReader) {
        // Follows the same pattern as parseCondition. A deleted assignment is removed by
        // online_id, and any other assignment is upserted with its discount code and
        // classification code.
        reader.beginObject()
        newAccountDiscountAcAssignments.clearBindings()

        var id = -1
        var deleted = false

        while (reader.hasNext()) {
            val name = reader.nextName()

            if (reader.peek() === JsonToken.NULL) {
                reader.skipValue()
                continue
            }

            when (name) {
                Companion.ID -> {
                    id = reader.nextInt()
                    newAccountDiscountAcAssignments.bindLong(1, id.toLong())
                }
                "new_account_discount_code" -> newAccountDiscountAcAssignments.bindString(2,
                    reader.nextString())
                "account_classification_code" -> newAccountDiscountAcAssignments.bindString(3,
                    reader.nextString())
                Companion.DELETED -> deleted = reader.nextInt() == 1
                else -> reader.skipValue()
            }
        }
        reader.endObject()

        if (deleted) {
            // DO DELETE
            database.delete("new_account_discount_account_classification_assignments",
                "online_id =?",
                arrayOf(id.toString()))
        } else {
            newAccountDiscountAcAssignments.execute()
        }
    }

    companion object {
        const val ID = "id"
        const val DELETED = "deleted"
    }

    init {
        // Credentials are read from private preferences and passed through AesHelper.decrypt
        // before being sent; a missing key passes "" to decrypt.
        var preference = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
        database = RenbedorDatabase.getInstance(context).writableDatabase
        mCurrentPage = 1
        this.context = context
        val lastSyncTime = getLastSyncTime(context)
        setSyncDate(lastSyncTime)
        setParam("username", AesHelper.decrypt(preference.getString("username", "")))
        setParam("password", AesHelper.decrypt(preference.getString("password", "")))
        setParam("company_id", preference.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncTime)

        // Placeholders follow each column list, and the parse methods bind by these positions, so
        // reordering columns here requires matching bind indexes.
        newAccountDiscount =
            database.compileStatement("INSERT OR REPLACE INTO new_account_discounts(online_id,code,name,type,conditional_operator,value,maximum_availment,days_of_validity,amount) VALUES(?,?,?,?,?,?,?,?,?)")

        newAccountDiscountCondition =
            database.compileStatement("INSERT OR REPLACE INTO new_account_condition_discounts(online_id,new_account_discount_code,condition_type,category,brand,product_code) VALUES(?,?,?,?,?,?)")

        newAccountDiscountAcAssignments =
            database.compileStatement("INSERT OR REPLACE INTO new_account_discount_account_classification_assignments(online_id,new_account_discount_code,account_classification_code) VALUES(?,?,?)")

        // These must match the server's keys exactly, for example total_data_count and
        // download_data; otherwise the values fall to the else branches and are skipped.
        mHasError = "has_error";
        mTotalPage = "total_page";
        mTotalData = "total_data_count";
        mMessage = "message";
        mCurrentServerDate = "current_server_date";
        mAppNewAccountConditionDiscounts = "AppNewAccountConditionDiscounts";
        mAppNewAccountDiscountAccountClassificationAssignments =
                "AppNewAccountDiscountAccountClassificationAssignments";
        mDownloadData = "download_data";
    }
}
