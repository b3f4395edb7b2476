/*
 * Downloads budget monitoring records page by page into activity_budget_monitoring_informations.
 * The product rows nested in each record go into activity_budget_monitoring_products. The
 * constructor compiles one insert statement per table and sets the request parameters, including
 * the last download time. onDownloadOrUploadComplete opens a transaction on the first page, reads
 * the paging fields and the server date, and hands the data array to parseData, which calls
 * parseProducts for each record's product array. Records and products flagged as deleted are
 * removed by online_id and all others are inserted or replaced; the transaction commits only after
 * the last page.
 */
package com.renbedor.android.downloads_api

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteStatement
import android.util.JsonReader
import android.util.JsonToken
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncDownload
import java.io.InputStream
import java.io.InputStreamReader

class BudgetMonitoringDownload(val context: Context):SyncDownload() {
    private val database = RenbedorDatabase.getInstance(context).writableDatabase
    private val prefs: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    private val insertStatement: SQLiteStatement
    /**
     * Kept apart from insertStatement so that products can be written while a parent record's
     * parameters are still bound.
     */
    private val productInsertStatement: SQLiteStatement

    private var mPageCount: Int = 0
    private var mDataCount: Int = 0
    private var mTotalDataCount: Int = 0
    /**
     * Holds current_server_date from the latest response; it stays null until that key has been
     * read.
     */
    private var mLastSyncDateTime:String? = null
    private var mCurrentPage:Int = 1
    /**
     * Makes sure setSyncDate receives the server date at most once across all pages.
     */
    private var updatedLastSyncDateTime = false
    private val mHasError = "has_error"
    private val mTotalPage = "total_page"
    private val mTotalData = "total_data_count"
    private val mMessage = "message"
    private val mCurrentServerDate = "current_server_date"
    private val mDownloadedData = "data"

    private val DELETED = "deleted"
    private val productArray = "app_activity_budget_products"
    private val ONLINE_ID = "id"
    private val CODE = "code"
    private val NAME = "name"
    private val TYPE = "type"
    private val OBJECTIVE = "objective"
    private val BUDGET = "overall_budget"
    private val ACTIVITY_BUDGET_CODE = "activity_budget_code"
    private val BRAND = "brand"
    private val PRODUCT_CODE = "product_code"

    override fun getUrl(): String {
        return "https://api.syncserver.example/api/DownloadBudgetMonitoring/download"
    }

    override fun getName(): String {
        return SyncDataType.BUDGET_MONITORING.toString()
    }

    init {
        insertStatement = database.compileStatement(
            "INSERT OR REPLACE INTO activity_budget_monitoring_informations " +
                    "(online_id,code,name,type,objective,budget) VALUES (?,?,?,?,?,?)"
        )

        productInsertStatement = database.compileStatement("INSERT OR REPLACE INTO activity_budget_monitoring_products " +
                "(online_id,activity_budget_code,brand,product_code) VALUES (?,?,?,?)")

        // The stored time is both the request's last_download_date_time and the initial sync date.
        // If no record is parsed, the sync date stays at this value.
        val lastSyncTime = getLastSyncTime(context)
        setSyncDate(lastSyncTime)
        setParam("username", AesHelper.decrypt(prefs.getString("username", "")))
        setParam("password", AesHelper.decrypt(prefs.getString("password", "")))
        setParam("company_id", prefs.getString("company_id", ""))
        setParam("last_download_date_time", lastSyncTime)
    }

    override fun onDownloadOrUploadComplete(result: InputStream?) : Boolean {
        return if (result != null) {
            // The transaction begins only with page 1 and stays open across later pages, so one
            // commit or rollback covers every page.
            if (mCurrentPage == 1) {
                database.beginTransaction()
            }

            try {
                val jsonReader = JsonReader(InputStreamReader(result, "UTF-8"))
                jsonReader.beginObject()

                while (jsonReader.hasNext()) {
                    val name = jsonReader.nextName()

                    if (jsonReader.peek() === JsonToken.NULL) {
                        jsonReader.skipValue()
                        continue
                    }

                    // A true has_error rolls back all pages at once and returns without setting a
                    // message or reading the rest of the object.
                    if (name == mHasError) {
                        if (jsonReader.nextBoolean()) {
                            database.endTransaction()
                            return false
                        }
                    } else if (name == mTotalPage) {
                        mPageCount = jsonReader.nextInt()
                    } else if (name == mTotalData) {
                        mTotalDataCount = jsonReader.nextInt()
                    } else if (name == mCurrentServerDate) {
                        mLastSyncDateTime = jsonReader.nextString()
                    } else if (name == mDownloadedData) {
                        parseData(jsonReader)
                    } else {
                        jsonReader.skipValue()
                    }
                }

                jsonReader.endObject()
                jsonReader.close()
                result.close()

                // Post-increment paging: with mPageCount 2, page 1 requests page 2 and page 2
                // commits. A missing total_page leaves mPageCount at 0, so the first page commits.
                return if (mCurrentPage++ < mPageCount) {
                    startDownloadOrUpload(getUrl() + "?page=" + mCurrentPage)
                } else {
                    database.setTransactionSuccessful()
                    database.endTransaction()
                    true
                }
            } catch (e: Exception) {
                // Ending without setTransactionSuccessful discards records and products from every
                // page.
                if (database.inTransaction()) {
                    database.endTransaction()
                }

                setMessage(e.message)
                e.printStackTrace()
                return false
            }
        } else {
            if (database.inTransaction()) {
                database.endTransaction()
            }
            return false
        }
    }

    @Throws(Exception::class)
    fun parseData(jsonReader: JsonReader) {
        jsonReader.beginArray()
        while (jsonReader.hasNext()) {

            // The server date is applied just before the first record, so an empty array leaves
            // the sync date unchanged. It must be read before data in the object, or null is
            // passed.
            if(!updatedLastSyncDateTime)
            {
                setSyncDate(mLastSyncDateTime)
                updatedLastSyncDateTime = true
            }

            jsonReader.beginObject()
            // Stays -1 if the record has no id, and is then used as the delete key.
            var ONLINE_ID_VALUE: Int = -1
            var isdeleted = false

            while (jsonReader.hasNext()) {
                val name = jsonReader.nextName()

                if (jsonReader.peek() === JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }

                when (name) {
                    ONLINE_ID                                                   -> {
                        ONLINE_ID_VALUE = jsonReader.nextInt()
                        insertStatement.bindLong(1, ONLINE_ID_VALUE.toLong())
                    }

                    CODE                                                        -> insertStatement.bindString(2, jsonReader.nextString())
                    NAME                                                        -> insertStatement.bindString(3, jsonReader.nextString())
                    TYPE                                                        -> insertStatement.bindString(4, jsonReader.nextString())
                    OBJECTIVE                                                   -> insertStatement.bindString(5, jsonReader.nextString())
                    // overall_budget from the response is bound as a string into the budget
                    // column.
                    BUDGET                                                      -> insertStatement.bindString(6, jsonReader.nextString())

                    // Products are written as soon as their array is reached, before this record's
                    // own row, because insertStatement runs only after the object closes. Their
                    // separate statement leaves the parent's bindings untouched.
                    productArray                                                -> parseProducts(jsonReader)

                    DELETED                                                     -> isdeleted        = jsonReader.nextBoolean()

                    else                                                        -> jsonReader.skipValue()
                }
            }

            jsonReader.endObject()

            // Deleting a record removes only its own row. The products nested in it are handled by
            // their own deleted flags in parseProducts.
            if(isdeleted)
            {
                //DELETE DATA BUDGET MONITORING BY ONLINE ID
                database.delete("activity_budget_monitoring_informations",  "online_id = ? ",  arrayOf(ONLINE_ID_VALUE.toString()))
            }
            else
            {
                insertStatement.executeInsert()
            }

            // Only parent records advance the progress count; products are not counted.
            sendProgressUpdateBroadcast(context, ++mDataCount, mTotalDataCount, "Download Budget Monitoring")
            // Cleared after each record, so the next one starts with all six parameters NULL and a
            // missing field is written as NULL.
            insertStatement.clearBindings()
        }
        jsonReader.endArray()
    }

    @Throws(Exception::class)
    fun parseProducts(jsonReader: JsonReader) {
        jsonReader.beginArray()
        while (jsonReader.hasNext()) {

            jsonReader.beginObject()
            // Stays -1 if a product has no id, and is then the delete key.
            var ONLINE_ID_VALUE: Int = -1
            var isdeleted = false

            while (jsonReader.hasNext()) {
                val name = jsonReader.nextName()

                if (jsonReader.peek() === JsonToken.NULL) {
                    jsonReader.skipValue()
                    continue
                }

                when (name) {
                    ONLINE_ID                                                   -> {
                        ONLINE_ID_VALUE                 = jsonReader.nextInt()
                        productInsertStatement.bindLong(1, ONLINE_ID_VALUE.toLong())
                    }

                    // activity_budget_code is read from the product object itself, not copied from
                    // the enclosing record.
                    ACTIVITY_BUDGET_CODE                                        -> productInsertStatement.bindString(2, jsonReader.nextString())
                    BRAND                                                       -> productInsertStatement.bindString(3, jsonReader.nextString())
                    PRODUCT_CODE                                                -> productInsertStatement.bindString(4, jsonReader.nextString())

                    DELETED                                                     -> isdeleted                    = jsonReader.nextBoolean()

                    else                                                        -> jsonReader.skipValue()
                }
            }

            jsonReader.endObject()

            // Product deletion depends only on the product's own deleted flag. The parent's flag
            // may not even be read yet, since it can follow the product array.
            if(isdeleted)
            {
                //DELETE PRODUCT BY ONLINE ID
                database.delete("activity_budget_monitoring_products",  "online_id = ? ",  arrayOf(ONLINE_ID_VALUE.toString()))
            }
            else
            {
                productInsertStatement.executeInsert()
            }
            // Cleared after every product, so a missing field in the next product is written as
            // NULL.
            productInsertStatement.clearBindings()

        }
        jsonReader.endArray()
    }

}
