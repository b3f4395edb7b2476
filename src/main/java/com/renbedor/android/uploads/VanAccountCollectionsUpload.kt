/*
 * Sends van account collection rows that still have no van_account_transaction_id, one row per
 * request, walking a single cursor that stays open between requests. The constructor runs the
 * query and, if any row exists, builds the first request from it. On each response,
 * onDownloadOrUploadComplete takes the server's first data entry. updateUploadStatus writes that
 * entry's id onto the matching local row, which takes the row out of the pending query. The cursor
 * then advances and startDownloadOrUpload is called for the next row. Errors close the cursor and
 * return false, leaving unacknowledged rows pending.
 */
package com.renbedor.android.uploads

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.renbedor.android.kotlin_extention.getColumnIndex2
import com.renbedor.android.main.RenbedorDatabase
import com.renbedor.android.main.SyncDataType
import com.renbedor.android.util.AesHelper
import com.renbedor.android.util.SyncUpload
import java.io.InputStream
import org.json.JSONArray
import org.json.JSONObject

class VanAccountCollectionsUpload(val context: Context) : SyncUpload() {
    private val database: SQLiteDatabase = RenbedorDatabase.getInstance(context).writableDatabase
    private var cursor: Cursor
    private var pref: SharedPreferences = context.getSharedPreferences("renbedor", Context.MODE_PRIVATE)
    /**
     * Counts rows prepared for sending, including the one currently in flight, and feeds both the
     * progress broadcasts and the final messages.
     */
    private var currentCount = 0
    private var dataCount = 0

    init {
        cursor= database.rawQuery(" SELECT * FROM van_account_collections WHERE van_account_transaction_id IS NULL ", null)
        if(cursor.moveToFirst()){
            dataCount = cursor.count
            setUploadData()
        }
    }

    /**
     * Wraps the current row in a one-element JSON array, using the column names as the JSON keys.
     * Credentials come from preferences, with username and password decrypted.
     */
    private fun setUploadData() {
        try {
            val vanAccountCollections = JSONArray()
            val collection = JSONObject()
            collection.put(JSON_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID, cursor.getString(cursor.getColumnIndex2(JSON_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID)))
            collection.put(JSON_AUTO_OFFICIAL_RECEIPT, cursor.getString(cursor.getColumnIndex2(JSON_AUTO_OFFICIAL_RECEIPT)))
            collection.put(JSON_PAYMENT_TYPE, cursor.getString(cursor.getColumnIndex2(JSON_PAYMENT_TYPE)))
            collection.put(JSON_COLLECTED_AMOUNT, cursor.getDouble(cursor.getColumnIndex2(JSON_COLLECTED_AMOUNT)))
            collection.put(JSON_DATE_COLLECTED, cursor.getString(cursor.getColumnIndex2(JSON_DATE_COLLECTED)))
            collection.put(JSON_USER_ID, cursor.getInt(cursor.getColumnIndex2(JSON_USER_ID)))

            vanAccountCollections.put(collection)
            // The post-increment reports the count before this row, so the first broadcast shows 0
            // of dataCount.
            sendProgressUpdateBroadcast(context, currentCount++, dataCount, name)
            resetData();
            addUploadData("user_name", AesHelper.decrypt(pref.getString("username", "")))
            addUploadData("password", AesHelper.decrypt(pref.getString("password", "")))
            addUploadData("company_id", pref.getString("company_id", ""))
            addUploadData(PARAM_VAN_ACCOUNT_COLLECTIONS, vanAccountCollections.toString())
        }catch (e: Exception){
            e.printStackTrace()
            cursor.close()
        }
    }

    override fun getUrl(): String {
        return "https://api.sync-host.example/api/UploadVanAccountOrderForm/uploadVanCollection"
    }

    override fun getName(): String {
        return SyncDataType.VAN_ACCOUNT_COLLECTIONS_UPLOAD.toString()
    }

    override fun onDownloadOrUploadComplete(inputStream: InputStream?): Boolean {
        // With no response body the result is true only when the query found nothing to send.
        if(inputStream==null){
            cursor.close()
            return !this.hasDataToUpload()
        }
        val webResponseData = makeReadableStringData(inputStream)
        try {
            val jsonObj = JSONObject(webResponseData)
            if (!jsonObj.getBoolean(JSON_SUCCESS)) {
                message = webResponseData
                message = "Uploaded count: $currentCount"
                message = "Total size to upload: $dataCount"
                cursor.close()
                return false
            }
            val jArray = jsonObj.getJSONArray(JSON_DATA)
            // The first array element is itself parsed as a JSON object string; an empty array
            // throws and is handled as a failure below.
            updateUploadStatus(jArray.getString(0))
            cursor.moveToNext()
            // From here the outcome is whatever startDownloadOrUpload reports for the next row,
            // not this row's success.
            if (!cursor.isAfterLast) {
                setUploadData()
                if (cursor.isClosed) {
                    message = "Uploaded count: $currentCount"
                    message = "Total size to upload: $dataCount"
                    return false
                }
                return startDownloadOrUpload(url)
            }
        } catch (e: Exception) {
            message = e.message
            message = webResponseData
            message = "Uploaded count: $currentCount"
            message = "Total size to upload: $dataCount"
            cursor.close()
            return false
        }
        message = "Uploaded count: $currentCount"
        message = "Total size to upload: $dataCount"
        cursor.close()
        return true
    }

    override fun hasDataToUpload(): Boolean {
        // Reflects the rows matched when the cursor was opened; moving the cursor does not change
        // it.
        return cursor.count>0
    }

    /**
     * E.g. {"van_account_transaction_id":"55","van_account_transaction_transaction_id":"T1"} sets
     * the id to 55 on the row whose transaction transaction id is T1.
     */
    private fun updateUploadStatus(data: String) {
        val jsonObj = JSONObject(data)
        val vanAccountTransactionId = jsonObj.getString(JSON_VAN_ACCOUNT_TRANSACTION_ID)
        val vanAccountTransactionTransactionId = jsonObj.getString(JSON_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID)
        val args = arrayOf<String>(vanAccountTransactionTransactionId)
        val values = ContentValues()
        values.put(JSON_VAN_ACCOUNT_TRANSACTION_ID, vanAccountTransactionId)
        database.update("van_account_collections", values, "$JSON_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID=?", args)
    }

    companion object {

        private val PARAM_VAN_ACCOUNT_COLLECTIONS = "van_account_collections"

        private val JSON_SUCCESS = "success"
        private val JSON_VAN_ACCOUNT_TRANSACTION_ID = "van_account_transaction_id"
        private val JSON_VAN_ACCOUNT_TRANSACTION_TRANSACTION_ID = "van_account_transaction_transaction_id"
        private val JSON_AUTO_OFFICIAL_RECEIPT = "auto_official_receipt"
        private val JSON_PAYMENT_TYPE = "payment_type"
        private val JSON_COLLECTED_AMOUNT = "collected_amount"
        private val JSON_DATE_COLLECTED = "date_collected"
        private val JSON_USER_ID = "user_id"
        private val JSON_DATA = "data"

    }
}
